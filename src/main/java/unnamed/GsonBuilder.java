package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializer;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsonBuilder
{
    public Excluder excluder;

    public LongSerializationPolicy longSerializationPolicy;

    public FieldNamingStrategy fieldNamingPolicy;

    public final Map<Type, InstanceCreator<?>> instanceCreators;

    public final List<TypeAdapterFactory> factories;

    public final List<TypeAdapterFactory> hierarchyFactories;

    public boolean serializeNulls;

    public String datePattern;

    public int dateStyle;

    public int timeStyle;

    public boolean complexMapKeySerialization;

    public boolean lenient;

    public boolean escapeHtmlChars;

    public boolean prettyPrinting;

    public boolean generateNonExecutableJson;

    public boolean serializeSpecialFloatingPointValues;

    public GsonBuilder()
    {
        this.excluder = Excluder.DEFAULT;

        this.longSerializationPolicy = LongSerializationPolicy.DEFAULT;

        this.fieldNamingPolicy = FieldNamingPolicy.IDENTITY;

        this.instanceCreators = new HashMap<>();

        this.factories = new ArrayList<>();

        this.hierarchyFactories = new ArrayList<>();

        this.serializeNulls = false;

        this.dateStyle = 2;

        this.timeStyle = 2;

        this.complexMapKeySerialization = false;

        this.lenient = false;

        this.escapeHtmlChars = true;

        this.prettyPrinting = false;

        this.generateNonExecutableJson = false;

        this.serializeSpecialFloatingPointValues = false;
    }

    /**
     * A non-blank pattern wins over the styles. Otherwise, if either style is 2, no date adapter
     * is added. Each case registers Date, Timestamp and java.sql.Date together.
     */
    public final void addDateAdapters(final String s, int n, int n2, final List<TypeAdapterFactory> list)
    {
        final DateFormatAdapter list2;
        final DateFormatAdapter list3;
        DateFormatAdapter list4;
        if (s != null && !"".equals(s.trim()))
        {
            list2 = new DateFormatAdapter(Date.class, s);
            list3 = new DateFormatAdapter(Timestamp.class, s);
            list4 = new DateFormatAdapter(java.sql.Date.class, s);
        }
        else
        {
            if (n == 2 || n2 == 2)
                return;
            list2 = new DateFormatAdapter(Date.class, n, n2);
            list3 = new DateFormatAdapter(Timestamp.class, n, n2);
            list4 = new DateFormatAdapter(java.sql.Date.class, n, n2);
        }
        list.add(TypeAdapters.newFactory(Date.class, list2));
        list.add(TypeAdapters.newFactory(Timestamp.class, list3));
        list.add(TypeAdapters.newFactory(java.sql.Date.class, list4));
    }

    public Gson create()
    {
        // The extra 3 slots hold the three date adapters appended below.
        final ArrayList trs = new ArrayList(this.factories.size() + this.hierarchyFactories.size() + 3);

        trs.addAll(this.factories);

        // Reversing puts the most recently registered adapter first, so it takes precedence over
        // earlier ones for the same type.
        Collections.reverse(trs);

        List<TypeAdapterFactory> factories = new ArrayList(this.hierarchyFactories);

        Collections.reverse(factories);

        // Hierarchy factories follow all plain factories, also newest first; date adapters come
        // last.
        trs.addAll(factories);

        addDateAdapters(datePattern, dateStyle, timeStyle, trs);

        return new Gson();
    }

    /**
     * The object must be an InstanceCreator, JsonDeserializer or TypeAdapter; anything else is
     * rejected. An object that is both a deserializer and a serializer goes into both lists.
     */
    public GsonBuilder registerTypeAdapter(final Class<?> clazz, final Object o)
    {
        final boolean inst = o instanceof InstanceCreator;
        $Gson$Preconditions.checkArgument(inst || o instanceof JsonDeserializer || o instanceof TypeAdapter);
        if (inst)
            instanceCreators.put(clazz, (InstanceCreator<?>) o);
        if (o instanceof JsonDeserializer)
            hierarchyFactories.add(TreeTypeAdapter.newTypeHierarchyFactory(clazz, o));
        if (o instanceof TypeAdapter)
            factories.add(TypeAdapters.newTypeHierarchyFactory(clazz, (TypeAdapter)o));

        return this;
    }
}
