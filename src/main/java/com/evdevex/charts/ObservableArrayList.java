package com.evdevex.charts;

import java.util.ArrayList;
import java.util.Collection;

/** Represents a extended version of ArrayList class with a collection change listener.
 *
 * @param <E> Element of the collection.
 */
public class ObservableArrayList<E> extends ArrayList<E>
{
  private ArrayList<OnCollectionChangedListener> onCollectionChangedListeners;
  public void setOnCollectionChangedListener(OnCollectionChangedListener listener)
  {
    // Listeners are stored in a list created on first use, and the same listener is added only
    // once.
    if (onCollectionChangedListeners == null) {
      onCollectionChangedListeners = new ArrayList<OnCollectionChangedListener>();
    }
    if (!onCollectionChangedListeners.contains(listener)) onCollectionChangedListeners.add(listener);
  }

  void removeOnCollectionChangedListener(OnCollectionChangedListener listener)
  {
    if (onCollectionChangedListeners != null) onCollectionChangedListeners.remove(listener);
  }
  
  /* Interface of the collection changed listener.
   *
   */
  public interface OnCollectionChangedListener
  {
    void onAddIndex(int index, Object object);

    void onSetObject(int index, Object object);

    void onAddObject(Object object);

    void onRemoveIndex(int index, Object object);

    void onRemoveObject(Object object);

    void onAddAll(int size);

    void onClearList();
  }
  /* Adds the given element to the specified position in the collection
   * @param index
   * @param element
   */
  @Override
  public void add(int index, E element)
  {
    super.add(index, element);
    if (onCollectionChangedListeners != null) {
      for (OnCollectionChangedListener listener : onCollectionChangedListeners) {
        listener.onAddIndex(index, element);
      }
    }
  }
  
  /*  To set the given element in the specified index.
   *
   * @param index
   * @param element
   * @return E
   */
  @Override
  public E set(int index,E element)
  {
    E previous = super.set(index, element);
    if (onCollectionChangedListeners != null) {
      for (OnCollectionChangedListener listener : onCollectionChangedListeners) {
        listener.onSetObject(index, element);
      }
    }
    return previous;
  }
  
  /* Adds the given element to the collection.
   * @param  e
   * @return boolean
   */
  @Override
  public boolean add(E e)
  {
    super.add(e);
    if (onCollectionChangedListeners != null) {
      for (OnCollectionChangedListener listener : onCollectionChangedListeners) {
        listener.onAddObject(e);
      }
    }
    // Listeners run after the underlying list is already changed, so they see the new contents.
    return true;
  }
  
  /* Adds the given elements to the collection.
   *
   * @param c
   * @return boolean
   */
  @Override
  public boolean addAll(Collection<? extends E> c)
  {
    // Listeners receive -1 rather than the number of elements added. An empty collection changes
    // nothing, so no listener hears of it.
    if (!super.addAll(c)) return false;
    if (onCollectionChangedListeners != null) {
      for (OnCollectionChangedListener listener : onCollectionChangedListeners) {
        listener.onAddAll(-1);
      }
    }
    return true;
  }
  
  /* Removes all the elements in the collection
   */
  @Override
  public void clear()
  {
    super.clear();
    if (onCollectionChangedListeners != null) {
      for (OnCollectionChangedListener listener : onCollectionChangedListeners) {
        listener.onClearList();
      }
    }
  }
  
  /* Removes an element at position from the collection.
   *
   * @param index
   * @return  E
   */
  @Override
  public E remove(int index)
  {
    E object = super.remove(index);
    if (onCollectionChangedListeners != null) {
      for (OnCollectionChangedListener listener : onCollectionChangedListeners) {
        listener.onRemoveIndex(index, object);
      }
    }
    return object;
  }
  
  /* Removes an element from the collection.
   *
   * @param o
   * @return boolean
   */
  @Override
  public boolean remove(Object o)
  {
    // Removes by position, so that listeners learn where the object stood.
    int index = indexOf(o);
    if (index < 0) return false;
    remove(index);
    return true;
  }
}
