/*
 * Holds a context, unit id and adapter and passes them into three creation paths. c calls vx4.j
 * with "rewarded" and returns a new v15, d delegates to fr1.a, and a calls creator.zzb with the
 * context wrapped by t51.e1 and a fixed integer.
 */
package unnamed;

import android.content.Context;

public final class RewardedAdCreator extends ky4 {

    public final Context context;
    public final String unitId;
    public final cj1 adapter;

    public RewardedAdCreator(vx4 owner, Context context, String unitId, cj1 adapter) {
        this.context = context;
        this.unitId = unitId;
        this.adapter = adapter;
    }

    @Override
    public final Object c() {
        vx4.j(this.context, "rewarded");
        return new v15();
    }

    @Override
    public final Object d() {
        return fr1.a(this.context, this.unitId, this.adapter);
    }

    @Override
    public final Object a(nz4 creator) {
        return creator.zzb(t51.e1(this.context), this.unitId, this.adapter, 202006000);
    }
}
