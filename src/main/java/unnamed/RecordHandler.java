/*
 * Jackson serializer for bh0 values, with one shared INSTANCE. d returns e(ctxt) for the bh0.a
 * subtype and false for any other value. f and g pass writing to the value's own a and c methods;
 * g also passes the type serializer.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;

@ph0
public class RecordHandler extends bs0<bh0>
{
    public final static RecordHandler INSTANCE = new RecordHandler();

    public RecordHandler() { super(bh0.class); }

    @Override
    public boolean d(oh0 ctxt, bh0 value) {
        if (value instanceof bh0.a) {
            return ((bh0.a) value).e(ctxt);
        }
        return false;
    }

    @Override
    public void f(bh0 recordValue,
            JsonGenerator gen, oh0 ctxt)
    {
        recordValue.a(gen, ctxt);
    }

    @Override
    public final void g(bh0 recordValue,
            JsonGenerator gen, oh0 ctxt, qn0 typeSer)
    {
        recordValue.c(gen, ctxt, typeSer);
    }
}
