/*
 * Keeps key-value entries in a doubly linked list in insertion order, with linear lookup by
 * equals. Each iterator registers as a removal listener in a WeakHashMap. remove notifies every
 * registered listener before unlinking a node, so an iterator can move its cursor off the entry
 * being removed, and iterators that are no longer referenced can drop out of the weak map. append
 * and putIfAbsent add entries at the tail, and eldest and newest expose the head and tail.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked list of key-value entries. Keys are looked up with {@code equals}.
 */
public class LinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Node<K, V> head;
    public Node<K, V> tail;
    public WeakHashMap<NodeRemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Changed only by append and remove.
     */
    public int size = 0;

    public interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Walks from a start node to an end node, inclusive. Subclasses choose the direction through
     * nextNode, while prevNode steps back toward the start side so that end can retreat.
     */
    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {

        public Node<K, V> cursor;
        public Node<K, V> end;

        public BaseIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.cursor = start;
        }

        /**
         * Runs before the node is unlinked, so its links are still intact. If the removed node is
         * both cursor and end, both become null and iteration stops. If it is only end, end moves
         * one step back; if it is only the cursor, the cursor advances past it.
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            if (end == node && node == cursor) {
                end = cursor = null;
            }
            if (end == node) {
                end = prevNode(end);
            }
            if (cursor == node) {
                cursor = advance();
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            // Returns the current node and moves on; after end is returned the cursor becomes
            // null, which makes hasNext false.
            Node<K, V> oldCursor = cursor;
            cursor = advance();
            return oldCursor;
        }

        /**
         * Gives the node after the cursor, or null once the cursor has reached end or end is null.
         * For example, with entries a, b and c ascending, cursor a gives b, and cursor c, which is
         * end, gives null.
         */
        public final Node<K, V> advance() {
            return (cursor != end && end != null) ? nextNode(cursor) : null;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        public abstract Node<K, V> prevNode(Node<K, V> node);

        public abstract Node<K, V> nextNode(Node<K, V> node);

    }

    /**
     * Iterates from the first entry to the last.
     */
    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        public AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }

    }

    /**
     * Iterates from the last entry to the first.
     */
    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        /**
         * For this direction, stepping back means moving toward the tail, so prevNode follows
         * next.
         */
        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }

    }

    /**
     * Iterates from the first entry to the last and stays valid when the current entry is removed.
     */
    public class NodeIterator implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {

        public Node<K, V> cursor;
        // true until next() has returned the head
        public boolean started = true;

        /**
         * Rewinding the cursor to the previous node makes the following next call land on the
         * removed node's successor. If the removed node was the head, the iterator returns to the
         * not-started state, so next begins at the new head.
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            if (node == cursor) {
                cursor = cursor.prev;
                if (cursor == null) {
                    started = true;
                }
            }
        }

        /**
         * The first call returns head; later calls follow next from the cursor and return null
         * once the links run out.
         */
        @Override
        public Map.Entry<K, V> next() {
            if (started) {
                cursor = head;
                started = false;
            } else {
                cursor = (cursor == null) ? null : cursor.next;
            }
            return cursor;
        }

        @Override
        public boolean hasNext() {
            // Before the first next call, this is true only if the map has a head; afterwards it
            // is true only if the cursor has a successor.
            return started ? (head != null) : ((cursor == null) ? false : (cursor.next != null));
        }

    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Starts at the tail and ends at the head; registering it in listeners lets removals
        // adjust its cursor and end.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(this.tail, this.head);
        listeners.put(iterator, false);
        return iterator;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(this.head, this.tail);
        listeners.put(iterator, false);
        return iterator;
    }

    /**
     * Iterator which allows to do removals during iteration from first element to last.
     */
    public LinkedMap<K, V>.NodeIterator sequentialIterator() {
        NodeIterator iterator = new NodeIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    public int size() {
        return this.size;
    }

    /**
     * Linear scan from the head that returns the first node whose key equals key, or null. Because
     * append does not check keys, the earliest of any duplicate keys wins.
     */
    public Node<K, V> findNode(K key) {
        Node<K, V> cursor = head;
        while ((cursor != null) && !cursor.key.equals(key)) {
            cursor = cursor.next;
        }
        return cursor;
    }

    /**
     * Adds at the tail without checking for an existing key, so duplicate keys can be stored;
     * putIfAbsent is the checked path.
     */
    public Node<K, V> append(K key, V value) {
        Node<K, V> node = new Node<K, V>(key, value);
        this.size++;
        if (this.tail == null) {
            this.head = node;
            this.tail = node;
        } else {
            this.tail.next = node;
            node.prev = this.tail;
            this.tail = node;
        }
        return node;
    }

    // Appends the entry only when the key is absent; otherwise returns the value already stored
    public V putIfAbsent(K key, V value) {
        // A null return means either that the entry was added or that the stored value is itself
        // null.
        Node<K, V> node = findNode(key);
        if (node == null) {
            append(key, value);
            return null;
        }
        return node.value;
    }

    /**
     * Key and value are final, and setValue always throws. equals and hashCode combine key and
     * value, so entries compare by content rather than identity.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {

        public final K key;
        public final V value;
        public Node<K, V> prev;
        public Node<K, V> next;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Node) {
                final Node that = (Node) o;
                return this.key.equals(that.key) && this.value.equals(that.value);
            }
            return false;
        }

    }

    /**
     * Removes the first node matching key and returns its value, or returns null when no node
     * matches. Listeners are notified while the node is still linked, so iterators can read its
     * prev and next; the node's own links are cleared last.
     */
    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) {
            return null;
        }
        this.size--;
        if (!this.listeners.isEmpty()) {
            for (NodeRemovalListener<K, V> listener : this.listeners.keySet()) {
                listener.onNodeRemoved(node);
            }
        }
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            this.head = node.next;
        }
        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            this.tail = node.prev;
        }
        node.prev = node.next = null;
        return node.value;
    }

    // The returned entry and its underlying one will be unmodifiable
    public Map.Entry<K, V> eldest() {
        return this.head;
    }

    // The returned entry and its underlying one will be unmodifiable
    public Map.Entry<K, V> newest() {
        return this.tail;
    }

    @Override
    public String toString() {
        // Builds the text in ascending order, for example [a=1, b=2], and gives [] for an empty
        // map.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        final Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedMap)) {
            return false;
        }
        LinkedMap that = (LinkedMap) o;
        // Entries are compared pairwise in order, so [a=1, b=2] and [b=2, a=1] are not equal.
        if (this.size() != that.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> thisIterator = this.iterator();
        Iterator thatIterator = that.iterator();
        while (thisIterator.hasNext() && thatIterator.hasNext()) {
            Map.Entry<K, V> entry1 = thisIterator.next();
            Object entry2 = thatIterator.next();
            if (entry1 != null || entry2 == null) {
                if (entry1 != null && !entry1.equals(entry2)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return !thisIterator.hasNext() && !thatIterator.hasNext();
    }

    @Override
    public int hashCode() {
        // Summing the entry hashes makes the result independent of order, even though equals
        // depends on order.
        int sum = 0;
        for (Map.Entry<K, V> entry : this) {
            sum += entry.hashCode();
        }
        return sum;
    }

}
