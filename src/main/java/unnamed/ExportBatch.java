package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ExportBatch {

  /** Export event batch payload */
  public abstract byte[] getPayload();

  /** Metadata about events in the batch */
  public abstract Iterable<EventInternal> getEvents();

  public static ExportBatchBuilder builder() {
    return new AutoValue_ExportBatch.Builder();
  }

  /**
   * Builder class for {@link ExportBatch}.
   */
  @AutoValue.Builder
  public abstract static class ExportBatchBuilder {
    /**
     * Sets event batch payload
     *
     * @param eventBatchPayload the export event batch payload
     * @return this
     */
    public abstract ExportBatchBuilder setPayload(byte[] eventBatchPayload);

    /**
     * Sets metadata about events in the batch
     *
     * @param events metadata about events in the batch
     * @return this
     */
    public abstract ExportBatchBuilder setEvents(Iterable<EventInternal> events);

    /**
     * Creates a new {@link ExportBatch} with the current configuration.
     *
     * @return An {@link ExportBatch}.
     */
    public abstract ExportBatch build();
  }
}
