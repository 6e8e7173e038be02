/*
 * Pools up to 20 reusable items in a queue. obtain hands back a queued item or creates a new one,
 * and recycle returns an item only while the queue has room.
 */
package app.pool;

import java.util.Queue;

import com.bumptech.glide.util.Util;

abstract class ObjectPool {

    private final Queue pool = Util.createQueue(20);

    abstract PoolItem createItem();

    PoolItem obtain() {
        PoolItem poolItem = (PoolItem) pool.poll();
        return poolItem == null ? createItem() : poolItem;
    }

    public void recycle(PoolItem poolItem) {
        if (pool.size() < 20) pool.offer(poolItem);
    }
}
