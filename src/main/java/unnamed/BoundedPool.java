package unnamed;

/**
 * A bounded implementation of {@link Pool}. This ensures that there will never be more then P instances if this is
 * configured with maxPoolSize = P.
 *
 * @param <T> The pooled type.
 */
public class BoundedPool<T> implements Pool<T> {

    public final Object[] elements;
    public int size;

    public BoundedPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.elements = new Object[maxPoolSize];
    }

    @Override
    public boolean release(T element) {
        if (this.size < this.elements.length) {
            this.elements[this.size] = element;
            this.size++;
            return true;
        }

        return false;
    }

    @Override
    public T acquire() {
        if (this.size > 0) {
            final int lastPooledIndex = this.size - 1;
            @SuppressWarnings("unchecked") T element = (T) this.elements[lastPooledIndex];
            this.elements[lastPooledIndex] = null;
            this.size--;
            return element;
        }

        return null;
    }

    @Override
    public void releaseAll(T[] elements, int count) {
        if (count > elements.length) {
            count = elements.length;
        }
        for (int i = 0; i < count; i++) {
            T element = elements[i];

            if (this.size < this.elements.length) {
                this.elements[this.size] = element;
                this.size++;
            }
        }
    }

}
