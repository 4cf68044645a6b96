/*
 * Tracks the writable children of a FileResource, each with its own ModifiedFileListener, and
 * reports additions and removals into a change list during collect. collect returns whether this
 * handler should be kept. It asks each child handler the same question and drops a child from the
 * map and the queue when the answer is false.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class PropertyTreeHandler extends OwnerHolder {
   LinkedHashMap<FileResource, OwnerHolder> childrenByKey = new LinkedHashMap();

   PropertyTreeHandler(FileResource forFile, Object listener) {
      super(listener);
      FileResource[] children = forFile.getChildren();
      // Only writable children are tracked; a null or empty list leaves the map empty.
      if(children != null && children.length != 0) {
         FileResource[] childList = children;
         int count = children.length;

         for(int i = 0; i < count; ++i) {
            FileResource child = childList[i];
            if(child.canWrite()) {
               this.childrenByKey.put(child, new ModifiedFileListener(child, null));
            }
         }

      }
   }

   @Override
   public boolean collect(PendingValueQueue queue, FileResource forFile, ArrayList<Object> changes) {
      Iterator it;
      Map.Entry entry;
      // When isFile is false, every tracked child is dropped and reported as REMOVED, and false
      // tells the caller to drop this handler.
      if(!forFile.isFile()) {
         it = this.childrenByKey.keySet().iterator();

         while(it.hasNext()) {
            FileResource child = (FileResource)it.next();
            if(queue.hasListenerFor(child.getName())) {
               // Changes are added as pairs, a marker followed by the child, and only for names
               // the queue has a listener for.
               changes.add(PendingValueQueue.REMOVED);
               changes.add(child);
            }

            queue.removeEntry(child);
         }

         this.childrenByKey.clear();
         return false;
      } else {
         it = this.childrenByKey.entrySet().iterator();

         while(true) {
            OwnerHolder childListener;
            FileResource child;
            // The inner loop moves past children whose handler returns true. A false leaves the
            // loop to remove that child through the iterator, which avoids
            // ConcurrentModificationException.
            do {
               if(!it.hasNext()) {
                  // After the sweep, writable children not yet tracked are added and reported as
                  // ADDED.
                  FileResource[] newChildren = forFile.getChildren();
                  if(newChildren != null) {
                     FileResource[] childFiles = newChildren;
                     int count = newChildren.length;

                     for(int i = 0; i < count; ++i) {
                        FileResource childFile = childFiles[i];
                        if(childFile.canWrite() && !this.childrenByKey.containsKey(childFile)) {
                           this.childrenByKey.put(childFile, new ModifiedFileListener(childFile, null));
                           if(queue.hasListenerFor(childFile.getName())) {
                              changes.add(PendingValueQueue.ADDED);
                              changes.add(childFile);
                           }
                        }
                     }
                  }

                  return true;
               }

               entry = (Map.Entry)it.next();
               child = (FileResource)entry.getKey();
               childListener = (OwnerHolder)entry.getValue();
            } while(childListener.collect(queue, child, changes));

            it.remove();
            queue.removeEntry(child);
         }
      }
   }
}
