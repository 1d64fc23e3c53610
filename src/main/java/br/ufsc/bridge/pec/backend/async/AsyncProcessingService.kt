/*
 * Runs a supplier on an executor supplied by the caller, tracks its status through the manager and
 * publishes a completion notice. The status is registered before the task is submitted. On
 * completion the status is marked finished first, and then a success or error message naming the
 * job is published with the access id. Removal and status queries go straight to the manager.
 */
package br.ufsc.bridge.pec.backend.async

import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingNameEnum
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingStatus
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Service
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.function.Supplier

@Service
class AsyncProcessingService(
    private val manager: AsyncProcessingManager,
    private val publisher: AsyncProcessingPublisher
) {

  fun <T> startAsyncProcessing(
      usuarioId: Long,
      acessoId: Long,
      asyncProcessingNameEnum: AsyncProcessingNameEnum,
      supplier: Supplier<T>,
      threadPoolExecutor: ThreadPoolExecutor
  ): CompletableFuture<T> {
    // Registering before supplyAsync means the entry already exists even if the task finishes at
    // once, so markAsFinished can find it.
    manager.addNewStartedAsyncProcessing(usuarioId, acessoId, asyncProcessingNameEnum)

    // whenComplete runs on both success and failure and passes the original result or exception
    // through to the returned future unchanged.
    return CompletableFuture
        .supplyAsync(supplier, threadPoolExecutor)
        .whenComplete { _, throwable ->
          manager.markAsFinished(usuarioId, acessoId, asyncProcessingNameEnum, throwable)

          val processName = asyncProcessingNameEnum.nome.lowercase()

          // Publishes the error when the failure carries a message; otherwise reports success
          val errorMessage = throwable?.message.notNull { message ->
            publisher.publishFinishedWithError(acessoId, asyncProcessingNameEnum, "O processamento do $processName foi finalizado com o seguinte erro: $message")
          }

          if (errorMessage == null) publisher.publishSuccessfullyFinished(
              acessoId,
              asyncProcessingNameEnum,
              "O processamento do $processName foi finalizado com sucesso"
          )
        }
  }

  fun remove(usuarioId: Long, acessoId: Long, asyncProcessingNameEnum: AsyncProcessingNameEnum): Boolean {
    return manager.removeAsyncProcessing(usuarioId, acessoId, asyncProcessingNameEnum)
  }

  fun removeAll(usuarioId: Long): Boolean {
    return manager.removeAll(usuarioId)
  }

  fun getStatus(
      usuarioId: Long,
      acessoId: Long,
      asyncProcessingNameEnum: AsyncProcessingNameEnum
  ): AsyncProcessingStatus? {
    return manager.getStatus(usuarioId, acessoId, asyncProcessingNameEnum)
  }
}
