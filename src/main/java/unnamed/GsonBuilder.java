/*
 * Collects JSON mapping settings and registered adapters in the style of Gson's builder. The
 * constructor sets defaults: nulls not serialized, HTML escaping on, identity field naming, and
 * default date and time styles. registerTypeAdapter sorts each registration into instance
 * creators, plain factories or hierarchy factories by its kind. create gathers the plain factories
 * in reverse registration order, then the hierarchy factories, also reversed, then appends date
 * adapters built from the pattern or the styles, and returns a Gson instance.
 */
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsonBuilder
{
    /**
     * Decides which fields and classes are skipped; starts as the library default.
     */
    public Excluder excluder;

    public LongSerializationPolicy longSerializationPolicy;

    public FieldNamingStrategy fieldNamingPolicy;

    /**
     * Keyed by the registered class, so a second registration for the same class replaces the
     * first.
     */
    public final Map<Type, InstanceCreator<?>> instanceCreators;

    /**
     * Receives TypeAdapter registrations in the order they were made.
     */
    public final List<TypeAdapterFactory> factories;

    /**
     * Receives JsonDeserializer registrations; kept apart so create can place them after all plain
     * factories.
     */
    public final List<TypeAdapterFactory> hierarchyFactories;

    public boolean serializeNulls;

    /**
     * Null until set; create passes it to addDateAdapters, where a non-blank value overrides both
     * styles.
     */
    public String datePattern;

    /**
     * Starts at DateFormat.DEFAULT; while either style stays at that value and no pattern is set,
     * no date adapters are added.
     */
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

        this.dateStyle = DateFormat.DEFAULT;

        this.timeStyle = DateFormat.DEFAULT;

        this.complexMapKeySerialization = false;

        this.lenient = false;

        this.escapeHtmlChars = true;

        this.prettyPrinting = false;

        this.generateNonExecutableJson = false;

        this.serializeSpecialFloatingPointValues = false;
    }

    /**
     * A non-blank pattern wins over the styles. Otherwise, if either style is DateFormat.DEFAULT,
     * no date adapter is added. Each case registers Date, Timestamp and java.sql.Date together.
     */
    public final void addDateAdapters(final String datePattern, int dateStyle, int timeStyle, final List<TypeAdapterFactory> factories)
    {
        final DateFormatAdapter dateAdapter;
        final DateFormatAdapter timestampAdapter;
        DateFormatAdapter sqlDateAdapter;
        if (datePattern != null && !"".equals(datePattern.trim()))
        {
            dateAdapter = new DateFormatAdapter(Date.class, datePattern);
            timestampAdapter = new DateFormatAdapter(Timestamp.class, datePattern);
            sqlDateAdapter = new DateFormatAdapter(java.sql.Date.class, datePattern);
        }
        else
        {
            if (dateStyle == DateFormat.DEFAULT || timeStyle == DateFormat.DEFAULT)
                return;
            dateAdapter = new DateFormatAdapter(Date.class, dateStyle, timeStyle);
            timestampAdapter = new DateFormatAdapter(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new DateFormatAdapter(java.sql.Date.class, dateStyle, timeStyle);
        }
        factories.add(TypeAdapters.newFactory(Date.class, dateAdapter));
        factories.add(TypeAdapters.newFactory(Timestamp.class, timestampAdapter));
        factories.add(TypeAdapters.newFactory(java.sql.Date.class, sqlDateAdapter));
    }

    public Gson create()
    {
        // The extra three slots leave room for the date adapters appended at the end.
        final ArrayList allFactories = new ArrayList(this.factories.size() + this.hierarchyFactories.size() + 3);

        allFactories.addAll(this.factories);

        // Reversal puts the latest registration first: registering A then B yields B, A.
        Collections.reverse(allFactories);

        // Copied before reversing, so the builder's own list keeps registration order.
        List<TypeAdapterFactory> hierarchyFactories = new ArrayList(this.hierarchyFactories);

        Collections.reverse(hierarchyFactories);

        allFactories.addAll(hierarchyFactories);

        // Date adapters always come after every registered factory.
        addDateAdapters(datePattern, dateStyle, timeStyle, allFactories);

        return new Gson();
    }

    /**
     * The object must be an InstanceCreator, JsonDeserializer or TypeAdapter; anything else is
     * rejected. An object that is both a deserializer and a serializer goes into both lists.
     */
    public GsonBuilder registerTypeAdapter(final Class<?> clazz, final Object o)
    {
        final boolean inst = o instanceof InstanceCreator;
        // Fails with IllegalArgumentException when the object is none of the three accepted kinds.
        $Gson$Preconditions.checkArgument(inst || o instanceof JsonDeserializer || o instanceof TypeAdapter);
        // The checks are separate ifs, not else-if, so an object of several kinds is registered
        // under each.
        if (inst)
            instanceCreators.put(clazz, (InstanceCreator<?>) o);
        if (o instanceof JsonDeserializer)
            hierarchyFactories.add(TreeTypeAdapter.newTypeHierarchyFactory(clazz, o));
        if (o instanceof TypeAdapter)
            factories.add(TypeAdapters.newTypeHierarchyFactory(clazz, (TypeAdapter)o));

        return this;
    }
}
