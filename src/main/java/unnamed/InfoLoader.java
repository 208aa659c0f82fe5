/*
 * Loads two AdInfo values in the background and returns a provider fallback whenever a load has
 * not succeeded. create builds the loader with a cached provider and an app-version provider, then
 * starts both tasks right away. The primary task runs on the executor only when remote config is
 * enabled; otherwise it is an already-completed task holding the cached value. The getters never
 * block: each returns its task's result if that task has already succeeded, and the matching
 * provider's getVersionInfo otherwise.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Contains logic for fetching the AdInfo data */
public final class InfoLoader {
    public final InfoProvider primaryProvider;
    public final InfoProvider secondaryProvider;
    public final Context context;
    public final Executor executor;
    public final ErrorReporter logger;
    public final AppConfig config;

    public Task<AdInfo> primaryInfoTask;
    public Task<AdInfo> secondaryInfoTask;

    public InfoLoader(
            Context context,
            Executor executor,
            ErrorReporter logger,
            AppConfig config,
            CachedInfoProvider primaryProvider,
            AppVersionProvider secondaryProvider) {
        this.context = context;
        this.executor = executor;
        this.logger = logger;
        this.config = config;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    public static InfoLoader create(
            Context context, Executor executor, ErrorReporter logger, AppConfig config) {
        InfoLoader loader =
                new InfoLoader(
                        context,
                        executor,
                        logger,
                        config,
                        new CachedInfoProvider(),
                        new AppVersionProvider());
                        
        // Both task fields are assigned here, so loaders are meant to come from create. A loader
        // built with the constructor alone has null tasks.
        if (loader.config.isRemoteEnabled()) {
            loader.primaryInfoTask = loader.startTask(() -> loader.primaryProvider.buildVersionInfo(loader.context));
        } else {
            loader.primaryInfoTask = Tasks.forResult(loader.primaryProvider.getVersionInfo());
        }
        
        loader.secondaryInfoTask = loader.startTask(() -> loader.secondaryProvider.buildVersionInfo(loader.context));
        return loader;
    }

    public static AdInfo resultOrDefault(Task<AdInfo> task, AdInfo defaultValue) {
        // isSuccessful is false while a task is still running, so a getter called early returns
        // the default instead of waiting.
        return task.isSuccessful() ? task.getResult() : defaultValue;
    }

    
    public final AdInfo getPrimaryInfo() {
        return resultOrDefault(primaryInfoTask, primaryProvider.getVersionInfo());
    }

    
    public final AdInfo getSecondaryInfo() {
        return resultOrDefault(secondaryInfoTask, secondaryProvider.getVersionInfo());
    }

    public final Task<AdInfo> startTask(Callable<AdInfo> adInfoCallable) {
        Task<AdInfo> task = Tasks.call(executor, adInfoCallable);
        // The failure listener runs on the same executor and reports every failure to the logger,
        // after restoring the interrupt flag when needed.
        task.addOnFailureListener(
                executor,
                exception -> {
                    // If the task is interrupted, let's propagate the interruption, by
                    // setting the current's thread interrupt status.
                    if (exception instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }

                    logger.log(2025, -1L, exception);
                });
        return task;
    }
}
