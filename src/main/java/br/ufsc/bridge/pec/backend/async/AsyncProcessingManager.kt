/*
 * Keeps an in-memory registry of async job statuses, keyed by user id, access id and job kind. A
 * job is registered with a new status when it starts, can later be marked finished with an
 * optional error message, and can be queried or removed one at a time or for all of a user's jobs
 * at once. Single-key calls rely on the synchronized map wrapper, while bulk removal locks the map
 * itself because iterating it needs that lock.
 */
package br.ufsc.bridge.pec.backend.async

import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingNameEnum
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingStatus
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Component
import java.util.Collections

@Component
class AsyncProcessingManager {

  companion object {
    /**
     * Builds a colon-separated key: user 7, access 3 and enum ordinal 2 give "7:3:2". Because the
     * ordinal is used, reordering the enum changes the keys.
     */
    private fun computeKey(
        usuarioId: Long,
        acessoId: Long,
        asyncProcessingNameEnum: AsyncProcessingNameEnum
    ) = "${usuarioId}:${acessoId}:${asyncProcessingNameEnum.ordinal}"
  }

  private val asyncProcessingsStatuses = Collections.synchronizedMap(mutableMapOf<String, AsyncProcessingStatus>())

  fun addNewStartedAsyncProcessing(
      usuarioId: Long,
      acessoId: Long,
      asyncProcessingNameEnum: AsyncProcessingNameEnum
  ) {
    asyncProcessingsStatuses[computeKey(usuarioId, acessoId, asyncProcessingNameEnum)] = AsyncProcessingStatus(true)
  }

  fun removeAsyncProcessing(
      usuarioId: Long,
      acessoId: Long,
      asyncProcessingNameEnum: AsyncProcessingNameEnum
  ): Boolean {
    return asyncProcessingsStatuses.remove(computeKey(usuarioId, acessoId, asyncProcessingNameEnum)) != null
  }

  fun removeAll(usuarioId: Long): Boolean {
    synchronized(asyncProcessingsStatuses) {
      val entriesIterator = asyncProcessingsStatuses.entries.iterator()

      var removed = false

      while (entriesIterator.hasNext()) {
        val key = entriesIterator.next().key
        // The trailing colon keeps user 1 from matching the keys of user 12.
        if (key.startsWith("${usuarioId}:", true)) {
          entriesIterator.remove()
          removed = true
        }
      }

      return removed
    };
  }

  fun getStatus(
      usuarioId: Long,
      acessoId: Long,
      asyncProcessingNameEnum: AsyncProcessingNameEnum
  ): AsyncProcessingStatus? {
    return asyncProcessingsStatuses[computeKey(usuarioId, acessoId, asyncProcessingNameEnum)]
  }

  fun markAsFinished(
      usuarioId: Long,
      acessoId: Long,
      asyncProcessingNameEnum: AsyncProcessingNameEnum,
      throwable: Throwable?
  ) {
    // Nothing happens when no status is registered for the key, for example after it was removed.
    asyncProcessingsStatuses[computeKey(usuarioId, acessoId, asyncProcessingNameEnum)].notNull {
      it.finished = true

      throwable.notNull { throwable ->
        it.errorMessage = throwable.message
      }
    }
  }

}
