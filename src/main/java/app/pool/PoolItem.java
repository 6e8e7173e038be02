package app.pool;

/** An item that an ObjectPool hands out and takes back. */
interface PoolItem {
}
