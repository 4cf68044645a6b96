/*
 * Shows the resources of a set of FormProject items, either as a tree grouped by slash-separated
 * names or, while the search field holds text, as a flat, sorted list of matches in the same
 * layout cell. setItems builds one scanned ResourcePaths per item, installs a placeholder root and
 * starts a TreeBuilder task; buildSourceNode builds each item's subtree by grouping resources into
 * ComponentRegistry name nodes, which collectNameNodes and linkParentName join into a hierarchy
 * and buildNameNode turns into Swing nodes. refresh reruns the build while keeping expanded paths
 * and the selection, which resolveCurrentPath and findChildNode map onto the new nodes by user
 * object. packageNodes is shared by tree building and search so both reuse one JarResourceCache
 * per ClassEntry. Every selection change goes through updateStatus, which sets or clears the
 * dialog's OK indicator.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class ClassTreePanel
    extends JPanel
{
	/**
	 * Unscaled base size for cells: tree cells add padding to 60x50 (ITEM_SIZE+28 by
	 * ITEM_SIZE+18), list rows become 34 high and 200 wide.
	 */
	private static final int ITEM_SIZE = 32;
	private static final int ITEM_GAP = 2;

	/**
	 * One JarResourceCache per ClassEntry, created lazily by computeIfAbsent in buildSourceNode
	 * and onSearchChanged and never cleared here, so repeated builds and searches hand out the
	 * same instance for an entry.
	 */
	private final HashMap<ClassEntry,JarResourceCache> packageNodes = new HashMap<>();

	private final ResultRenderer resultRenderer;
	private SearchField searchField;
	private JScrollPane treeScroll;
	ItemTree classTree;
	private JScrollPane listScroll;
	private ClassList<SearchResult> resultList;

	/**
	 * items and indexes are parallel arrays: indexes[i] is built from items[i], and
	 * onSearchChanged relies on that pairing.
	 */
	FormProject[] items;
	ResourcePaths[] indexes;
	/**
	 * Background build started by rebuildTree; while non-null, refresh returns early, selectPath
	 * stores its path in pendingPath, and removeNotify cancels it.
	 */
	BackgroundTask<Object> loader;
	/**
	 * Path requested through selectPath while loader was running, already stripped of a leading
	 * slash.
	 */
	String pendingPath;

	public ClassTreePanel() {
		initComponents();

		// Tree and list occupy the same cell and the layout uses hidemode 3, so hiding the list
		// leaves only the tree; onSearchChanged swaps them.
		listScroll.setVisible(false);

		// The lambda is evaluated on each use, so keys from the search field go to whichever view
		// is visible at that moment.
		FocusUtils.delegateNavigation(searchField,
				() -> (treeScroll.isVisible() ? classTree : resultList));

		classTree.setCellRenderer(new FormTreeCellRenderer2(classTree));
		classTree.addIndexListener(new TreeExpandListener(this));
		classTree.setCellSize(new Dimension(
			ScaleUtil.scale(ITEM_SIZE + 28), ScaleUtil.scale(ITEM_SIZE + 18)));
		// Re-evaluates the OK indicator whenever the tree reports an index change.
		classTree.addIndexListener((item, index) -> updateStatus());

		// ensure that the TreeMouseAdapter is the first mouse listener
		MouseListener[] treeMouseListeners = classTree.getMouseListeners();
		for (MouseListener l : treeMouseListeners)
			classTree.removeMouseListener(l);
		classTree.addMouseListener(new TreeMouseAdapter(this));
		// Re-adding the earlier listeners in their original order keeps their relative order, now
		// behind TreeMouseAdapter.
		for (MouseListener l : treeMouseListeners)
			classTree.addMouseListener(l);

		// Kept in a field because onSearchChanged sets its matcher to highlight matches.
		resultRenderer = new ResultRenderer();
		resultList.setCellRenderer(resultRenderer);

		resultList.addListSelectionListener(e -> updateStatus());
		resultList.addMouseListener(new ListMouseAdapter(this));

		resultList.setFixedCellHeight(ScaleUtil.scale(ITEM_SIZE + 2));
		resultList.setFixedCellWidth(ScaleUtil.scale(ITEM_SIZE + 168));
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Sets the indicator as soon as the panel is shown, before any selection event has fired.
		updateStatus();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// Stops the background build when the panel leaves the hierarchy.
		if (loader != null)
			loader.cancel();
	}

	//---- action listener ------------------------------------------------

	void addActionListener(ActionListener l) {
		// listenerList is JComponent's EventListenerList; fireActionEvent hands it to
		// ChangeNotifier2 with this panel as source.
		listenerList.add(ActionListener.class, l);
	}

	void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	//---- event firing ---------------------------------------------------

	final void fireActionEvent() {
		ChangeNotifier2.fireActionPerformed(listenerList, this);
	}

	//---- getters/setters ------------------------------------------------

	public FormProject[] getItems() {
		return items;
	}

	public void setItems(FormProject[] items) {
		this.items = items;
		// Clearing indexes makes refresh a no-op until rebuildTree(false) has created new ones.
		this.indexes = null;

		rebuildTree(false);
	}

	/**
	 * Rebuilds the tree.
	 * Preserve expanded state and selection if possible.
	 */
	public void refresh() {
		// ignore if called while loading or before initial loading
		if (loader != null || indexes == null)
			return;

		rebuildTree(true);
	}

	private void rebuildTree(boolean refresh) {
		// On refresh the expanded paths, selected TreePath and selected resource path are captured
		// before the build and passed to TreeBuilder; on the first build all three are null.
		List<TreePath> expandedPaths = refresh ? getExpandedPaths() : null;
		TreePath selectionPath = refresh ? classTree.getSelectionPath() : null;
		String oldSelPath = refresh ? getSelectedPath() : null;

		if (!refresh) {
			// initially create root and indexes

			DefaultMutableTreeNode newRoot = new DefaultMutableTreeNode("root");
			// Placeholder root with a single hint child, shown until a built tree replaces it.
			newRoot.add(new DefaultMutableTreeNode(new StyledTextBuilder(
				Messages6.get(513), 0, -1, StyleSpec.HINT)));
			classTree.setRoot(newRoot);

			// update indexes (each item of items must have a corresponding item in indexes)
			indexes = new ResourcePaths[items.length];
			// Each index is created and scanned only here, so refresh reuses the scanned indexes
			// without rescanning.
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = ResourcePaths.forFile(items[i]);
				indexes[i].scan();
			}
		}

		// start loading of classes
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("root");
		ChangeGuardHost changeGuard = new ChangeGuardHost();
		loader = new TreeBuilder(this, changeGuard, node, refresh, expandedPaths, oldSelPath, selectionPath);
		loader.start();
	}

	/**
	 * Builds the subtree for one item: a node holding the item whose children are either a
	 * no-resources hint, a no-matches hint, or one node per ClassEntry that has resources passing
	 * the DEFAULT filter.
	 */
	DefaultMutableTreeNode buildSourceNode(FormProject item, ResourcePaths index) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);

		if (!index.hasResources()) {
			node.add(new DefaultMutableTreeNode(new StyledTextBuilder(
				Messages6.get(515), 0, -1, StyleSpec.HINT)));
		} else {
			// For each class entry, filtered resources are grouped by name into ComponentRegistry
			// nodes keyed by slash-separated name, with "" as the entry's root.
			for (Map.Entry<String, ClassEntry> entries : index.getClassEntries().entrySet()) {
				ClassEntry pi = entries.getValue();

				Map<String, SerializedItemGroup> fieldsMap = pi.getGroups();

				JarResourceCache packageNode = packageNodes.computeIfAbsent(pi,
					pi2 -> new JarResourceCache(item, pi2, index.lookupPath(entries.getKey())));

				HashMap<String, ComponentRegistry> nameMap = new HashMap<>();

				// With groups, every group with at least one filtered item becomes one name node
				// holding all of them; groups left empty are skipped.
				if (fieldsMap != null) {
					for (Map.Entry<String, SerializedItemGroup> fieldEntries : fieldsMap.entrySet()) {
						SerializedItemGroup fieldInfo = fieldEntries.getValue();
						BinaryEncodable[] formResources = index.filter(fieldInfo.getItems(), MatchMode.DEFAULT);
						if (formResources.length > 0) {
							String pck = fieldInfo.getName();
							nameMap.put(pck, new ComponentRegistry(packageNode, pck, formResources));
						}
					}
				} else {
					// Without groups, each filtered resource is bucketed by its parent path, e.g.
					// "a/b/Form" under "a/b" and a bare "Form" under "".
					BinaryEncodable[] formResources = index.filter(pi.getResources(), MatchMode.DEFAULT);

					if (formResources.length > 0) {
						for (BinaryEncodable formResource : formResources) {
							String pck = parentPackage(formResource.getName());
							ComponentRegistry nameNode = nameMap.get(pck);
							if (nameNode == null) {
								nameNode = new ComponentRegistry(packageNode, pck, null);
								nameMap.put(pck, nameNode);
							}

							nameNode.addResource(formResource);
						}
					}
				}

				// An entry whose resources all fail the filter adds no node to the item.
				if (nameMap.isEmpty())
					continue;

				// collectNameNodes adds missing ancestors and returns only the nodes still without
				// a parent.
				ArrayList<ComponentRegistry> nameNodes = collectNameNodes(nameMap);
				Collections.sort(nameNodes, ComponentRegistry.COMPARATOR);

				DefaultMutableTreeNode packageNode2 = new DefaultMutableTreeNode(packageNode);
				for (ComponentRegistry n : nameNodes) {
					DefaultMutableTreeNode subNode = buildNameNode(n, null);

					// A node whose label is "" is the unnamed root; its children are lifted
					// directly under the package node so that empty level is not shown.
					if ("".equals(subNode.getUserObject())) {
						// The children are copied into a list first because add() detaches each
						// node from subNode, which would disturb iterating subNode's own
						// enumeration.
						for (Object child : Collections.list(subNode.children()))
							packageNode2.add((MutableTreeNode) child);
					} else
						packageNode2.add(subNode);
				}
				node.add(packageNode2);
			}

			// Hint shown when the index has resources but no entry produced a node.
			if (node.getChildCount() == 0) {
				node.add(new DefaultMutableTreeNode(new StyledTextBuilder(
					Messages6.get(514), 0, -1, StyleSpec.HINT)));
			}
		}

		return node;
	}

	private ArrayList<ComponentRegistry> collectNameNodes(HashMap<String, ComponentRegistry> nameMap) {
		// convert parent names to name nodes and set parents and children
		ComponentRegistry[] nameNodes = nameMap.values().toArray(new ComponentRegistry[nameMap.size()]);
		for (ComponentRegistry nameNode : nameNodes)
			linkParentName(nameMap, nameNode);

		// collect top-level name nodes (i.e. nodes without parent)
		ArrayList<ComponentRegistry> newNameNodes = new ArrayList<>();
		for (ComponentRegistry nameNode : nameMap.values()) {
			if (nameNode.parent == null)
				newNameNodes.add(nameNode);
		}
		return newNameNodes;
	}

	/** root has name "" (empty string), which is the parent of top-level classes */
	private void linkParentName(HashMap<String, ComponentRegistry> nameMap, ComponentRegistry nameNode) {
		if (nameNode.parent != null)
			return;

		String parentName = parentPackage(nameNode.name);
		if (parentName == null)
			return;

		ComponentRegistry parentNameNode = nameMap.get(parentName);
		if (parentNameNode == null) {
			parentNameNode = new ComponentRegistry(nameNode.packageInfo, parentName, null);
			nameMap.put(parentName, parentNameNode);
		}

		parentNameNode.addChild(nameNode);
		linkParentName(nameMap, parentNameNode);
	}

	/**
	 * Collapses chains of single-child nodes without resources into one dotted label; e.g. if only
	 * "a/b" has resources, "" recurses into "a" with label "", then into "a/b" with label "a",
	 * giving one node "a.b".
	 */
	private DefaultMutableTreeNode buildNameNode(ComponentRegistry nameNode, String displayName) {
		// join names if node has only one child and no classes
		String thisName = lastSegment(nameNode.name);
		String joinedName = (displayName == null || displayName.isEmpty())
			? thisName
			: displayName + '.' + thisName;
		if (nameNode.children != null && nameNode.children.size() == 1 && nameNode.resources == null)
			return buildNameNode(nameNode.children.get(0), joinedName);

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(joinedName);

		if (nameNode.children != null) {
			// Children are sorted in place and added first, so the ComponentItemList of this
			// node's own resources always comes after its sub-nodes.
			Collections.sort(nameNode.children, ComponentRegistry.COMPARATOR);
			for (ComponentRegistry n : nameNode.children)
				node.add(buildNameNode(n, null));
		}

		// add classes
		if (nameNode.resources != null)
			node.add(new ComponentItemList(nameNode));

		return node;
	}

	/**
	 * Examples: "a/b/C" gives "a/b", "C" gives "", and "" gives null; a name starting with a slash
	 * also yields "" because lastSlash must be above 0.
	 */
	static String parentPackage(String packageName) {
		if (packageName.isEmpty()) // root has no parent
			return null;

		// note: name nodes do not have a leading slash
		int lastSlash = packageName.lastIndexOf('/');
		return (lastSlash > 0) ? packageName.substring(0, lastSlash) : "";
	}

	/**
	 * "a/b" gives "b"; a name without a slash, including "", comes back whole because lastIndexOf
	 * returns -1.
	 */
	private static String lastSegment(String packageName) {
		return packageName.substring(packageName.lastIndexOf('/') + 1);
	}

	/**
	 * Prefix dots become slashes: ("com.x", "F.jfd") gives "com/x/F.jfd"; a null prefix returns
	 * the path unchanged.
	 */
	static String joinPath(String prefix, String resourcePath) {
		if (prefix != null)
			resourcePath = prefix.replace('.', '/') + '/' + resourcePath;
		return resourcePath;
	}

	public String getSelectedPath() {
		// Reads the selection from whichever view is visible, so a selection hidden by a search
		// does not count.
		return isListShowing() ? getListSelectedPath() : getTreeSelectedPath();
	}

	/**
	 * Null unless the selected tree item has a selected index of 0 or more; the casts expect that
	 * item to be a ComponentItemList of BinaryEncodable values.
	 */
	private String getTreeSelectedPath() {
		ValueTreeNode<?> item = classTree.getSelectedItem();
		if (item == null)
			return null;

		int index = classTree.indexOf(item);
		if (index < 0)
			return null;

		String resourcePath = ((BinaryEncodable) item.getValue(index)).getName();
		String packagePrefix = ((ComponentItemList) item).holder.packageInfo.baseName;
		return joinPath(packagePrefix, resourcePath);
	}

	private String getListSelectedPath() {
		SearchResult result = resultList.getSelectedValue();
		return (result != null) ? result.getPath() : null;
	}

	public void selectPath(String path) {
		// The slash is dropped so the path can be compared with resource names and package
		// prefixes, which carry no leading slash.
		if (path.startsWith("/"))
			path = path.substring(1);

		if (loader == null) {
			// not loading, select path in tree now
			selectInTree(path);
		} else {
			// save path and select later after tree has been built
			pendingPath = path;
		}
	}

	final void selectInTree(String path) {
		TreeNode root = (TreeNode) classTree.getModel().getRoot();
		findAndSelectPath(root, path);
	}

	/**
	 * Depth-first search that selects the first resource whose name equals path. Entering a
	 * JarResourceCache node with a baseName requires path to start with that baseName in slash
	 * form and strips it: baseName "com.x" turns "com/x/F.jfd" into "F.jfd" for that subtree.
	 * Nodes without a baseName are searched with the full path.
	 */
	private boolean findAndSelectPath(TreeNode node, String path) {
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TreeNode child = node.getChildAt(i);

			// check ComponentItemList nodes
			if (child instanceof ComponentItemList) {
				ComponentItemList il = (ComponentItemList) child;
				if (il.holder.resources != null) {
					int size = il.holder.resources.size();
					for (int k = 0; k < size; k++) {
						if (path.equals(il.holder.resources.get(k).getName())) {
							classTree.select(il, k);
							return true;
						}
					}
				}
			}

			// check whether path is in sub-tree defined by child
			JarResourceCache pi;
			if (!(((DefaultMutableTreeNode) child).getUserObject() instanceof JarResourceCache)
				|| (pi = (JarResourceCache) ((DefaultMutableTreeNode) child).getUserObject()).baseName == null)
			{
				if (findAndSelectPath(child, path))
					return true;
			} else if (path.startsWith(pi.baseName.replace('.', '/') + '/')
				&& findAndSelectPath(child, path.substring(pi.baseName.length() + 1)))
			{
				return true;
			}
		}

		return false;
	}

	private List<TreePath> getExpandedPaths() {
		return Collections.list(classTree.getExpandedDescendants(
				new TreePath(classTree.getModel().getRoot())));
	}

	final void restoreExpanded(List<TreePath> expandedPaths) {
		for (TreePath path : expandedPaths)
			classTree.expandPath(resolveCurrentPath(path));
	}

	/**
	 * Walks the old path below the root, matching each level's user object among the current
	 * children, and stops at the first miss; e.g. if [root, item, pkg, "a.b"] has no "a.b" now,
	 * the path to pkg is returned, so its nearest surviving ancestor gets expanded.
	 */
	private TreePath resolveCurrentPath(TreePath oldPath) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) classTree.getModel().getRoot();
		Object[] oldNodes = oldPath.getPath();

		outer:
		for (int i = 1; i < oldNodes.length; i++) {
			DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) oldNodes[i];
			DefaultMutableTreeNode newNode = findChildNode(node, oldNode.getUserObject());
			if (newNode != null) {
				node = newNode;
				continue outer;
			}

			// no node for path found --> return path from
			// last match or root (always exists!)
			break;
		}

		return new TreePath(node.getPath());
	}

	/**
	 * FormProject matches by identity. JarResourceCache matches by identical host plus equal
	 * rootPath, jarPrefix and baseName, with nulls allowed. String matches by equals. Any other
	 * user object type never matches.
	 */
	private DefaultMutableTreeNode findChildNode(TreeNode parent, Object userObject) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			Object childUserObject = child.getUserObject();

			if (userObject instanceof FormProject) {
				// Identity works here because refresh keeps the same items array, so the rebuilt
				// tree holds the same FormProject objects.
				if (childUserObject == userObject)
					return child;
			} else if (userObject instanceof JarResourceCache
					&& childUserObject instanceof JarResourceCache) {
				JarResourceCache pi = (JarResourceCache) userObject;
				JarResourceCache childPi = (JarResourceCache) childUserObject;
				if (pi.host == childPi.host
						&& StringUtils.safeEquals(pi.rootPath, childPi.rootPath)
						&& StringUtils.safeEquals(pi.jarPrefix, childPi.jarPrefix)
						&& StringUtils.safeEquals(pi.baseName, childPi.baseName))
					return child;
			} else if (userObject instanceof String) {
				if (userObject.equals(childUserObject))
					return child;
			}
		}

		return null;
	}

	/**
	 * Empty text switches back to the tree and carries the list selection over through selectPath;
	 * any other text rebuilds the result list from all indexes.
	 */
	private void onSearchChanged() {
		String text = searchField.getText();
		boolean nonEmptySearch = !text.isEmpty();

		// show tree or result list
		treeScroll.setVisible(!nonEmptySearch);
		listScroll.setVisible(nonEmptySearch);
		revalidate();

		updateStatus();

		if (!nonEmptySearch) {
			// The hidden list still holds its last model, so its selection is available here.
			String listSelPath = getListSelectedPath();
			if (listSelPath != null)
				selectPath(listSelPath);
			return;
		}

		// Wrapping the text in '*' matches it anywhere in the name, e.g. "log" matches
		// "dialog.jfd".
		Matcher2 wildcard = new WildcardMatcher('*' + text + '*', true, false);
		ArrayList<SearchResult> results = new ArrayList<>();

		for (int i = 0; i < indexes.length; i++) {
			ResourcePaths index = indexes[i];
			FormProject item = items[i];

			for (Map.Entry<String, ClassEntry> entry : index.getClassEntries().entrySet()) {
				ClassEntry pi = entry.getValue();

				JarResourceCache packageNode = null;
				// The cache entry is created only on the first match, so entries without matches
				// do not add to packageNodes.
				for (BinaryEncodable info : pi.getResources()) {
					FilePath formResource = (FilePath) info;
					if (MatchMode.DEFAULT.matches(index, formResource)
						&& wildcard.matches(formResource.name))
					{
						if (packageNode == null) {
							packageNode = packageNodes.computeIfAbsent(pi,
								pi2 -> new JarResourceCache(item, pi2, index.lookupPath(entry.getKey())));
						}

						results.add(new SearchResult(packageNode, formResource));
					}
				}
			}
		}

		// try to keep selection
		SearchResult oldSelValue = resultList.getSelectedValue();

		// sort and display results
		ArrayListModel cm = new ArrayListModel<>(
			results.toArray(new SearchResult[results.size()]),
			(r1, r2) -> {
				int result = r1.resource.name.compareToIgnoreCase(r2.resource.name);
				if (result == 0)
					result = r1.getPath().compareToIgnoreCase(r2.getPath());
				return result;
			});
		resultList.setModel(cm);

		// set wildcard matcher to highlight matches (except if user searches for "*")
		resultRenderer.matcher = !text.trim().equals("*") ? wildcard : null;

		// try to keep selection
		if (oldSelValue != null) {
			// Re-selects the result with the same JarResourceCache instance and resource path; the
			// shared cache keeps that instance the same across searches.
			int count = cm.size();
			for (int i = 0; i < count; i++) {
				SearchResult result = (SearchResult) cm.get(i);
				if (result.packageInfo == oldSelValue.packageInfo
						&& result.resource.path.equals(oldSelValue.resource.path))
				{
					resultList.setSelectedIndex(i);
					resultList.ensureIndexIsVisible(i);
					break;
				}
			}
		}
	}

	private boolean isListShowing() {
		return listScroll.isVisible();
	}

	void updateStatus() {
		// A selected path clears indicator 0; no selection marks it as an error.
		if (getSelectedPath() != null)
			OkButtonUtils.clearIndicator(this, 0);
		else
			OkButtonUtils.setIndicator(this, 0, Status.ERROR);
	}

	/**
	 * Both scroll panes are added to "cell 0 1"; under hidemode 3 the hidden one takes no space,
	 * and every text change in the search field calls onSearchChanged.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		searchField = new SearchField();
		treeScroll = new JScrollPane();
		classTree = new ItemTree();
		listScroll = new JScrollPane();
		resultList = new ClassList<>();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[600,grow,fill]",
			// rows
			"[]" +
			"[50:600,grow,fill]"));

		//---- searchField ----
		searchField.addTextChangeListener(e -> onSearchChanged());
		add(searchField, "cell 0 0");

		//======== treeScroll ========
		{
			treeScroll.setPreferredSize(new Dimension(200, 200));

			//---- classTree ----
			treeScroll.setViewportView(classTree);
		}
		add(treeScroll, "cell 0 1");

		//======== listScroll ========
		{
			listScroll.setPreferredSize(new Dimension(200, 200));

			//---- resultList ----
			resultList.setVisibleRowCount(20);
			resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listScroll.setViewportView(resultList);
		}
		add(listScroll, "cell 0 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
