/*
 * Tracks per-ViewHolder layout animation state and, separately, a map from item id to changed
 * holder. The record and mark methods lazily obtain a pooled AnimationInfo for a holder and OR in
 * a flag with its ItemHolderInfo. popPreInfo and popPostInfo take back one piece of information
 * and clear its flag, and processInfos drains every entry and passes it to a ProcessCallback
 * chosen by its flag combination. AnimationInfo objects come from a static pool shared by all
 * trackers, so an info must not be touched after recycle resets it.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps animation info for each view holder and the changed view holders by item id.
 */
public class ItemAnimationTracker {
    /**
     * Entries are created by the record and mark methods and removed by popFlaggedInfo,
     * processInfos, removeViewHolder or clear.
     */
    public final androidx.collection.SimpleArrayMap<RecyclerView.ViewHolder, AnimationInfo> animationInfos = new androidx.collection.SimpleArrayMap<>();
    /**
     * Written only by putChangedHolder; putting a second holder under the same id replaces the
     * first.
     */
    public final androidx.collection.LongSparseArray<RecyclerView.ViewHolder> holderByItemId = new androidx.collection.LongSparseArray<>();

    /**
     * Repeated calls overwrite preInfo and leave the flag set. recordDisappearedInfo also writes
     * preInfo, so whichever of the two ran last decides the stored value.
     */
    public void recordPreLayoutInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo) {
        AnimationInfo info = animationInfos.get(holder);
        if (info == null) {
            info = AnimationInfo.obtain();
            animationInfos.put(holder, info);
        }
        info.flags |= AnimationInfo.FLAG_PRE;
        info.preInfo = preInfo;
    }

    /**
     * Sets only the flag and stores no ItemHolderInfo, so preInfo and postInfo keep whatever was
     * recorded before, or null.
     */
    public void markAppeared(RecyclerView.ViewHolder holder) {
        AnimationInfo info = animationInfos.get(holder);
        if (info == null) {
            info = AnimationInfo.obtain();
            animationInfos.put(holder, info);
        }
        info.flags |= AnimationInfo.FLAG_APPEARED;
    }

    public void putChangedHolder(long itemId, RecyclerView.ViewHolder holder) {
        holderByItemId.put(itemId, holder);
    }

    /**
     * Same lazy lookup as the pre-layout case; only postInfo and FLAG_POST change.
     */
    public void recordPostLayoutInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        AnimationInfo info = animationInfos.get(holder);
        if (info == null) {
            info = AnimationInfo.obtain();
            animationInfos.put(holder, info);
        }
        info.postInfo = postInfo;
        info.flags |= AnimationInfo.FLAG_POST;
    }

    public void recordDisappearedInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo) {
        AnimationInfo info = animationInfos.get(holder);
        if (info == null) {
            info = AnimationInfo.obtain();
            animationInfos.put(holder, info);
        }
        info.preInfo = preInfo;
        info.flags |= AnimationInfo.FLAG_DISAPPEARED;
    }

    /**
     * Empties both maps without recycling the removed AnimationInfo objects into the pool.
     */
    public void clear() {
        animationInfos.clear();
        holderByItemId.clear();
    }

    public RecyclerView.ViewHolder getChangedHolder(long itemId) {
        return holderByItemId.get(itemId);
    }

    public boolean isAppeared(RecyclerView.ViewHolder holder) {
        AnimationInfo info = animationInfos.get(holder);
        return info != null && (info.flags & AnimationInfo.FLAG_APPEARED) != 0;
    }

    public boolean isDisappeared(RecyclerView.ViewHolder holder) {
        AnimationInfo info = animationInfos.get(holder);
        return info != null && (info.flags & AnimationInfo.FLAG_DISAPPEARED) != 0;
    }

    /**
     * Acquires from the static pool until it returns null. Because sPool is static, this empties
     * the pool for every tracker.
     */
    public void clearOffscreenPool() {
        AnimationInfo.clearPool();
    }

    public void removeAppearedFlag(RecyclerView.ViewHolder holder) {
        clearAppearedFlag(holder);
    }

    /**
     * The index lookup lets the entry be removed with removeAt without a second search. When the
     * holder has no entry or the bit is not set, null is returned before the flag value is
     * checked. Example: the flags are PRE|DISAPPEARED|POST and popPreInfo runs. DISAPPEARED is
     * cleared and POST remains, so the entry stays. A later popPostInfo clears POST and leaves
     * only PRE, so the entry is removed.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popFlaggedInfo(RecyclerView.ViewHolder holder, int flags) {
        int offset = animationInfos.indexOfKey(holder);
        if (offset >= 0) {
            final AnimationInfo info = animationInfos.valueAt(offset);
            if (info != null && (info.flags & flags) != 0) {
                info.flags &= ~flags;
                final RecyclerView.ItemAnimator.ItemHolderInfo result;
                if (flags == AnimationInfo.FLAG_DISAPPEARED) {
                    result = info.preInfo;
                } else if (flags == AnimationInfo.FLAG_POST) {
                    result = info.postInfo;
                } else {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                // drop the entry once neither the disappeared nor the post flag is left
                if ((info.flags & AnimationInfo.FLAGS_DISAPPEARED_AND_POST) == 0) {
                    // result was captured above because recycle nulls preInfo and postInfo.
                    animationInfos.removeAt(offset);
                    AnimationInfo.recycle(info);
                }
                return result;
            }
        }
        return null;
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder holder) {
        return popFlaggedInfo(holder, AnimationInfo.FLAG_POST);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder holder) {
        return popFlaggedInfo(holder, AnimationInfo.FLAG_DISAPPEARED);
    }

    /**
     * Removes every animation info, from last to first, and reports it to the given callback
     * according to its flags.
     *
     * @param processor Callback class to call for each item.
     */
    public void processInfos(ProcessCallback processor) {
        // Iterating from the end means removeAt(i) shifts only entries that have already been
        // visited.
        for (int i = animationInfos.size() - 1; i >= 0; i--) {
            final RecyclerView.ViewHolder viewHolder = animationInfos.keyAt(i);
            final AnimationInfo info = animationInfos.removeAt(i);
            final int flags = info.flags;
            // The first matching branch wins. For example, APPEARED|PRE (0x3) always goes to
            // processBothFlags, whatever else is set.
            if ((flags & (AnimationInfo.FLAG_APPEARED | AnimationInfo.FLAG_PRE)) ==
                    (AnimationInfo.FLAG_APPEARED | AnimationInfo.FLAG_PRE)) {
                processor.processBothFlags(viewHolder);
            } else if ((flags & AnimationInfo.FLAG_APPEARED) != 0) {
                // An appeared holder with no pre-layout info has nothing to animate from, so it is
                // treated like the APPEARED|PRE case.
                if (info.preInfo == null) {
                    processor.processBothFlags(viewHolder);
                } else {
                    processor.processAppearing(viewHolder, info.preInfo, info.postInfo);
                }
            } else if ((flags & (AnimationInfo.FLAG_PRE | AnimationInfo.FLAG_DISAPPEARED | AnimationInfo.FLAG_POST))
                    == (AnimationInfo.FLAG_PRE | AnimationInfo.FLAG_DISAPPEARED | AnimationInfo.FLAG_POST)) {
                // PRE|DISAPPEARED|POST together is reported as persistent, not as disappearing.
                processor.processPersistent(viewHolder, info.preInfo, info.postInfo);
            } else if ((flags & AnimationInfo.FLAGS_DISAPPEARED_AND_POST) == AnimationInfo.FLAGS_DISAPPEARED_AND_POST) {
                // DISAPPEARED|POST without PRE.
                processor.processDisappearing(viewHolder, info.preInfo, info.postInfo);
            } else if ((flags & AnimationInfo.FLAG_DISAPPEARED) != 0) {
                // DISAPPEARED alone is passed to processAppearing with a null post info.
                processor.processAppearing(viewHolder, info.preInfo, null);
            } else if ((flags & AnimationInfo.FLAG_POST) != 0) {
                // POST alone or PRE|POST. An entry with only PRE matches no branch and gets no
                // callback.
                processor.processPersistent(viewHolder, info.preInfo, info.postInfo);
            }
            // Every entry is recycled, including one that produced no callback.
            AnimationInfo.recycle(info);
        }
    }


    /**
     * Does nothing when the holder has no entry. It clears only the bit and keeps the entry even
     * if its flags become 0.
     */
    public void clearAppearedFlag(RecyclerView.ViewHolder viewHolder) {
        final AnimationInfo info = animationInfos.get(viewHolder);
        if(info == null) {
            return;
        }
        info.flags &= ~AnimationInfo.FLAG_APPEARED;
    }

    /**
     * The holder is matched by identity. The scan stops at the first match from the end, so a
     * holder stored under two ids loses only one of them.
     */
    public void removeViewHolder(RecyclerView.ViewHolder viewHolder) {
        for (int i = holderByItemId.size() - 1; i >= 0; i--) {
            if (viewHolder == holderByItemId.valueAt(i)) {
                holderByItemId.removeAt(i);
                break;
            }
        }
        final AnimationInfo info = animationInfos.remove(viewHolder);
        if (info != null) {
            AnimationInfo.recycle(info);
        }
    }

    /**
     * Flags and item holder infos recorded for one {@link RecyclerView.ViewHolder}, taken from a
     * shared pool.
     */
    public static class AnimationInfo {
        /**
         * Distinct bits, so one info can carry any combination of the four flags.
         */
        static final int FLAG_APPEARED = 0x1;
        static final int FLAG_PRE = 0x2;
        static final int FLAG_DISAPPEARED = 0x4;
        static final int FLAG_POST = 0x8;

        static final int FLAGS_DISAPPEARED_AND_POST = FLAG_DISAPPEARED | FLAG_POST;

        public int flags;

        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;

        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        /**
         * SimplePool keeps at most 20 released objects and drops the rest. Releasing an object
         * that is already in the pool makes it throw IllegalStateException.
         */
        public static androidx.core.util.Pools.Pool<AnimationInfo> sPool = new androidx.core.util.Pools.SimplePool<>(20);

        public static void clearPool() {
            while (sPool.acquire() != null) {
            }
        }

        /**
         * A new object starts with flags 0 and null infos, the same state recycle leaves a pooled
         * one in.
         */
        public static AnimationInfo obtain() {
            AnimationInfo info = sPool.acquire();
            return info == null ? new AnimationInfo() : info;
        }

        /**
         * Resets the fields before release, so the next obtain hands out a blank info.
         */
        public static void recycle(AnimationInfo info) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            sPool.release(info);
        }

    }

    /**
     * The callback that receives each recorded animation info.
     */
    public interface ProcessCallback {

        /**
         * Called by processInfos for APPEARED|PRE entries and for APPEARED entries that have no
         * preInfo.
         */
        void processBothFlags(RecyclerView.ViewHolder viewHolder);

        /**
         * Called for PRE|DISAPPEARED|POST entries and for entries whose only other flag is POST
         * (POST or PRE|POST).
         */
        void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        /**
         * Called for APPEARED entries that have a preInfo, and for DISAPPEARED-only entries with
         * postInfo null.
         */
        void processAppearing(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        /**
         * Called for DISAPPEARED|POST entries without PRE.
         */
        void processDisappearing(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
    }
}
