package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

/**
 * Model that holds a list of form elements and notifies listeners of changes.
 *
 * @see FormElement
 */
public class ComponentModel
{
    private String name;

    private int version = 1;

    private final ArrayList<FormElement> items = new ArrayList<>();

    // 事件监听器集合
    private final EventListenerList listeners = new EventListenerList();

    public ComponentModel()
    {
    }

    public ComponentModel(String name)
    {
        this.name = name;
    }

    /**
     * create copy of <code>model</code>
     *
     * @param model
     */
    ComponentModel(ComponentModel model)
    {
        this.name = model.name;
        this.version = model.version;
        int count = model.getItemCount();
        items.ensureCapacity(count);
        for(int i = 0; i < count; i++)
        {
            // Items are copied and owned by the new model; the events fired here reach no
            // listeners, since none can be registered yet.
            insertItem( new FormElement(model.getItem(i)), -1 );
        }
    }

    /**
     * return name string
     *
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * 判断当前名字是否与自己相同
     * safeEquals --- >two variables can hold 'null' with without exceptions
     * @param name
     */
    public void setName(String name)
    {
        // Null-safe; an equal name fires no event.
        if(StringUtils.safeEquals(this.name, name))
        {
            return;
        }

        this.name = name;
        firePropertyChanged("name");
    }

    /**
     * return version
     *
     * @return int
     */
    int getVersion()
    {
        return version;
    }

    /** 设置版本号
     * set version
     *
     * @param version
     */
    void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * return size of root items
     *
     * @return int
     */
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * return item
     *
     * @param index
     * @return
     */
    public FormElement getItem(int index)
    {
        return items.get( index );
    }

    /**
     * 根据名字获得下标，有则获取，无返回null
     *
     * @param name
     * @return FormElement
     */
    public FormElement getItemByName(String name)
    {
        int index = indexOfName(name);
        return (index >= 0) ? getItem( index ) : null;
    }

    /**
     * 从items中找出所有FormElements
     *
     * @return FormElement[]
     */
    public FormElement[] getItems()
    {
        return items.toArray( new FormElement[items.size()] );
    }

    /**
     * @param element
     * @return
     */
    public int indexOfItem(FormElement element)
    {
        return items.indexOf( element );
    }

    /**
     * 如果formElement 的id --- 与name相同则返回index,此处name可抽象为唯一标识
     *
     * @param name
     * @return
     */
    public int indexOfName(String name)
    {
        int size = getItemCount();
        for(int i = 0; i < size; i++)
        {
            // name must not be null. Items with a null id never match, and the first match wins.
            if(name.equals( getItem(i).getId() ))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * 为没有名字的items赋予名字
     */
    void assignMissingNames()
    {
        for(FormElement element : items)
        {
            if(element.getId() == null)
            {
                // Each generated name is checked against the current ids, including those assigned
                // earlier in this loop, so no two are alike.
                element.setId(generateUniqueName());
            }
        }
    }

    /**
     * generate an id that no item uses yet
     *
     * @return
     */
    public String generateUniqueName()
    {
        // generate unique id
        int index = 1;
        // Returns the smallest free "idN" from 1 up. Example: with id1 and id3 in use, the result
        // is id2.
        while(true)
        {
            String name = "id" + index;
            if(indexOfName(name) < 0)
            {
                return name;
            }
            index++;
        }
    }

    public void addModelListener(ModelListener listener)
    {
        listeners.add( ModelListener.class, listener );
    }

    public void removeModelListener(ModelListener listener)
    {
        listeners.remove( ModelListener.class, listener );
    }

    /**
     * 通知监听器模型已修改
     *
     * @param type int 0 = property changed, 1 = item added, 2 = item removed
     * @param item FormElement
     * @param modelItem PaletteItem
     * @param index int
     * @param name String
     */
    void fireModelEvent(int type, FormElement item, PaletteItem modelItem, int index, String name)
    {
        Object[] list = listeners.getListenerList();

        PaletteChangeEvent e = null;
        // EventListenerList stores (class, listener) pairs. Walking backwards notifies the last
        // added listener first, and the event is built only if some listener exists.
        for(int i = list.length - 2; i >= 0; i -= 2)
        {
            if(list[i] == ModelListener.class)
            {
                // lazily create the event:
                if(e == null)
                {
                    e = new PaletteChangeEvent( this, type, item, modelItem, index, name );
                }
                ((ModelListener)list[i + 1]).modelChanged(e);
            }
        }
    }

    private void firePropertyChanged(String name)
    {
        fireModelEvent( 0, null, null, -1, name );
    }

    /**
     * 添加item到指定位置, index小于0时添加到末尾
     *
     * @param item
     * @param index
     */
    public void insertItem(FormElement item, int index)
    {
        item.setOwner(this);
        // A negative index means append; it is replaced by the real position so the event reports
        // it.
        if(index < 0)
        {
            index = items.size();
            items.add( item );
        }
        else
        {
            items.add( index, item );
        }
        fireModelEvent( 1, item, null, index, null );
    }

    /**
     * 移除item
     *
     * @param element
     */
    public void removeItem(FormElement element)
    {
        // The index is taken before removal so the event can report it; items not in the model
        // fire nothing.
        int index = items.indexOf( element );
        if(index < 0)
        {
            return;
        }
        items.remove( element );
        element.setOwner( null );
        fireModelEvent( 2, element, null, index, null );
    }
}
