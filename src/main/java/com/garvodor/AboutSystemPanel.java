/*
 * Builds a two-tab panel, "About" and "System", where the System tab shows a table of system
 * properties inside a scroll pane. The constructor first lets initLayout create every child
 * component. It then makes both tab panels transparent on Aqua and wires the table's cell
 * renderer, click handler, model and header. The renderer and the click handler receive both this
 * panel and the owning action.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

class AboutSystemPanel
    extends JPanel
{
	final AboutAction owner;
    private AboutPanel aboutPanel;
    private JPanel systemPanel;
    DesignTable systemTable;

    AboutSystemPanel(AboutAction owner) {
        this.owner = owner;

        // initLayout must run before anything below because it creates aboutPanel, systemPanel and
        // systemTable; the later lines would throw NullPointerException otherwise.
        initLayout();

        if (ColorUtils.isAqua()) {
            aboutPanel.setOpaque(false);
            systemPanel.setOpaque(false);
        }

        systemTable.setDefaultRenderer(Object.class, new SeparatorTooltipCell(this, owner));
        systemTable.addMouseListener(new TableClickHandler(this, owner));
        systemTable.setModel(new SystemPropertiesTableModel());
        JTableHeader header = systemTable.getTableHeader();
        header.setDefaultRenderer(new HeaderRenderer());
        header.setReorderingAllowed(false);
    }

    private void initLayout() {
        TabInsetsTabbedPane tabs = new TabInsetsTabbedPane();
        aboutPanel = new AboutPanel();
        systemPanel = new JPanel();
        DesignScrollPane scrollPane = new DesignScrollPane();
        systemTable = new DesignTable();

        //======== this ========
        setLayout(new BorderLayout());

        //======== tabs ========

        //---- aboutPanel ----
        tabs.addTab("About", aboutPanel);

        //======== systemPanel ========
        {
            systemPanel.setBorder(new DefaultPanelInsets());
            systemPanel.setLayout(new BorderLayout());

            //======== scrollPane ========
            {

                //---- systemTable ----
                systemTable.setPreferredViewportSize(new Dimension(300, 200));
                systemTable.setRowSelectionAllowed(false);
                scrollPane.setViewportView(systemTable);
            }
            systemPanel.add(scrollPane, BorderLayout.CENTER);
        }
        tabs.addTab("System", systemPanel);

        add(tabs, BorderLayout.CENTER);
    }
}
