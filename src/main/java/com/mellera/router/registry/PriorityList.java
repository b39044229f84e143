/*
 * Keeps elements ordered by descending priority in a linked list of value-priority nodes and
 * exposes only the values through the List API. Plain add goes through addWithPriority, which
 * finds the first node of strictly lower priority and inserts before it, so equal priorities keep
 * insertion order. Index-based insertion is rejected, and set changes a value in place without
 * moving it, which keeps the ordering intact.
 */
package com.mellera.router.registry;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * 内置优先级的Collection（默认优先级为0）
 */
public class PriorityList<T> extends AbstractList<T> {

    /**
     * 节点
     */
    private static class Node<T> {

        /**
         * 值
         */
        T value;

        /**
         * 优先级
         */
        int priority;

        Node(T value, int priority) {
            this.value = value;
            this.priority = priority;
        }
    }

    /**
     * 底层使用链表作为存储
     */
    private final LinkedList<Node<T>> items = new LinkedList<>();

    /**
     * 默认优先级
     */
    private final int defaultPriority;

    /**
     * 构造函数
     */
    public PriorityList() {
        // Elements added with plain add get priority 0.
        this(0);
    }

    /**
     * 构造函数
     *
     * @param defaultPriority 默认优先级
     */
    public PriorityList(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    @Override
    @Deprecated /* 不支持这个 */
    public void add(int index, T object) {
        // Inserting at a chosen index could break the descending order, so it is refused.
        throw new UnsupportedOperationException("不支持添加到指定位置");
    }

    /**
     * 用于指定元素的优先级
     *
     * @param object   加入的元素
     * @param priority 优先级
     * @return always return true
     */
    public boolean addWithPriority(T object, int priority) {
        Node<T> node = new Node<>(object, priority);
        // 没有元素，直接追加到末尾
        if (items.isEmpty()) {
            items.add(node);
            return true;
        }
        // 扫描所有的元素
        final ListIterator<Node<T>> it = items.listIterator();
        Node<T> existed;
        // Example: with priorities 5, 3, 3, 0 and a new node of priority 3, the scan passes 5 and
        // both 3s and stops at 0. It steps back and inserts there, giving 5, 3, 3, 3(new), 0.
        while (it.hasNext()) {
            existed = it.next();
            // 发现了一个节点，它的优先级小于添加节点的优先级
            if (existed.priority < priority) {
                it.previous(); // 先回退一格儿，定位到它自己
                it.add(node); // 将元素插入到它前面
                return true;
            }
        }
        // 说明所有的元素优先级都大于添加元素的优先级，直接添加到尾部
        items.addLast(node);
        return true;
    }

    @Override
    public T get(int index) {
        // Positional access walks the linked list, so get and set take time proportional to the
        // index.
        return items.get(index).value;
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return new ItemIterator();
    }

    /**
     * Unwraps nodes while iterating; remove deletes the node under the cursor, so removing through
     * the iterator keeps the order.
     */
    private class ItemIterator implements Iterator<T> {

        private final ListIterator<Node<T>> delegate;

        public ItemIterator() {
            this(0);
        }

        public ItemIterator(int index) {
            delegate = items.listIterator(index);
        }

        /**
         * Consumer and the default forEachRemaining need API 24, hence the target annotation.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void forEachRemaining(final Consumer<? super T> action) {
            delegate.forEachRemaining(new Consumer<Node<T>>() {
                @Override
                public void accept(Node<T> tNode) {
                    action.accept(tNode.value);
                }
            });
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }


        @Override
        public T next() {
            return delegate.next().value;
        }

        @Override
        public void remove() {
            delegate.remove();
        }
    }

    @Override
    public boolean remove(Object object) {
        // 注意这里如果直接调用items.remove(Object)方法是无效的，只能这么干
        // 虽然效率很低，但是没有办法
        final Iterator<Node<T>> it = items.iterator();
        Node<T> cur;
        while (it.hasNext()) {
            cur = it.next();
            // Matching is by reference identity, not equals, and only the first matching node is
            // removed.
            if (cur.value == object) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        Node<T> node = items.get(index);
        T oldOne = node.value;
        // The node keeps its old priority, so the new value sits where the old one was.
        node.value = object;
        return oldOne;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean add(T o) {
        return addWithPriority(o, defaultPriority);
    }
}
