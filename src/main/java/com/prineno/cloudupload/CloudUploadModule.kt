/*
 * Provides the WorkManager instance used to schedule upload jobs.
 */
package com.prineno.cloudupload

import androidx.work.WorkManager

import dagger.Module
import dagger.Provides

@Module
class CloudUploadModule {
    @Provides
    internal fun workManager(): WorkManager = WorkManager.getInstance()
}
