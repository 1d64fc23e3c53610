/*
 * Traces each GraphQL execution as a Sentry transaction and each non-trivial field fetch as a
 * child span. createState gives every execution its own TracingState. beginExecution starts a
 * scope-bound transaction named after the operation and stores it there. Wrapped data fetchers
 * read that transaction to open spans and to collect module names. instrumentExecutionResult then
 * tags the sorted module names and finishes the transaction. A failing fetch marks both its span
 * and the transaction INTERNAL_ERROR, so the transaction falls back to OK only when nothing set
 * its status.
 */
package br.ufsc.bridge.pec.backend.app.config.sentry.service

import br.ufsc.bridge.pec.backend.app.config.graflux.service.TracingDataBuilder
import br.ufsc.bridge.pec.backend.app.config.sentry.util.SentryUtils
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.notNull
import graphql.ExecutionResult
import graphql.execution.instrumentation.InstrumentationContext
import graphql.execution.instrumentation.InstrumentationState
import graphql.execution.instrumentation.SimpleInstrumentation
import graphql.execution.instrumentation.parameters.InstrumentationExecutionParameters
import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLNonNull
import graphql.schema.GraphQLObjectType
import io.sentry.ISpan
import io.sentry.Sentry
import io.sentry.SpanStatus
import io.sentry.TransactionOptions
import java.util.concurrent.CompletableFuture

@Suppress("UnstableApiUsage")
class SentryGraphQLTracingInstrumentation(val tracingDataBuilder: TracingDataBuilder) :
  SimpleInstrumentation() {
  override fun createState(): InstrumentationState = TracingState()

  override fun beginExecution(
    parameters: InstrumentationExecutionParameters
  ): InstrumentationContext<ExecutionResult>? {
    // This is the TracingState that createState built for this execution.
    val tracingState: TracingState = parameters.getInstrumentationState()
    val operation = parameters.operation
    val transaction =
      Sentry.startTransaction(
          operation,
          "gql",
          TransactionOptions().also {
            // Binding makes the transaction the current span for Sentry calls made on this scope.
            it.isBindToScope = true
          },
        )
        .apply {
          // TracingDataBuilder derives the tag pairs from the raw query text.
          tracingDataBuilder.createTags(parameters.query).forEach { (first, second) ->
            setTag(first, second)
          }
        }
    tracingState.transaction = transaction
    return super.beginExecution(parameters)
  }

  override fun instrumentDataFetcher(
    dataFetcher: DataFetcher<*>,
    parameters: InstrumentationFieldFetchParameters,
  ): DataFetcher<*> {
    // Trivial fetchers and __typename are not traced
    return if (
      parameters.isTrivialDataFetcher || parameters.executionStepInfo.path.segmentName == "__typename"
    ) {
      dataFetcher
    } else {
      // The state is read when the field is fetched, so without a stored transaction the original
      // fetcher runs untraced.
      DataFetcher ee@{ environment: DataFetchingEnvironment ->
        val tracingState: TracingState = parameters.getInstrumentationState()
        val transaction = tracingState.transaction
        if (transaction == null) {
          return@ee dataFetcher.get(environment)
        } else {
          // The modules go into a set, so several fields resolved by the same module add its name
          // only once.
          val modulosAtingidos = SentryUtils.encontrarModulosResolver(dataFetcher)
          tracingState.modulosAtingidosPelaOperacao.addAll(modulosAtingidos)
          val span = createSpan(transaction, parameters)
          try {
            val result = dataFetcher.get(environment)
            return@ee finishSpanWithResult(span, transaction, result)
          } catch (t: Throwable) {
            markErrorAndFinishSpan(span, transaction, t)
            // The error is rethrown after the span closes, so graphql-java still sees the original
            // failure.
            throw t
          }
        }
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun finishSpanWithResult(span: ISpan, transaction: ISpan, result: Any?): Any? {
    // A plain value finishes the span at once. A future finishes it in whenComplete, so the span
    // covers the async work, and the same future is handed back.
    if (result !is CompletableFuture<*>) {
      span.status = SpanStatus.OK
      span.finish()
      return result
    } else {
      (result as CompletableFuture<Any>)
        .whenComplete { _, exception: Throwable? ->
          if (exception != null) {
            span.throwable = exception
            span.status = SpanStatus.INTERNAL_ERROR
            // An async failure also flags the whole transaction as failed.
            transaction.status = SpanStatus.INTERNAL_ERROR
          } else {
            span.status = SpanStatus.OK
          }
          span.finish()
        }
      return result
    }
  }

  private fun markErrorAndFinishSpan(span: ISpan, transaction: ISpan, t: Throwable) {
    span.throwable = t
    span.status = SpanStatus.INTERNAL_ERROR
    transaction.status = SpanStatus.INTERNAL_ERROR
    span.finish()
  }

  override fun instrumentExecutionResult(
    executionResult: ExecutionResult?,
    parameters: InstrumentationExecutionParameters,
  ): CompletableFuture<ExecutionResult> {
    val tracingState: TracingState = parameters.getInstrumentationState()
    // Nothing happens here if beginExecution stored no transaction.
    tracingState.transaction notNull
      { transaction ->
        if (tracingState.modulosAtingidosPelaOperacao.isNotEmpty()) {
          // For example, modules {"b", "a"} produce the tag modules=a,b.
          transaction.setTag(
            "modules",
            tracingState.modulosAtingidosPelaOperacao
              .toList()
              .sorted()
              .joinToString(","),
          )
        }

        // A status already set by a failing fetch is kept; only a null status becomes OK.
        isNull(transaction.status) { transaction.status = SpanStatus.OK }
        transaction.finish()
      }
    return super.instrumentExecutionResult(executionResult, parameters)
  }

  private fun createSpan(span: ISpan, parameters: InstrumentationFieldFetchParameters): ISpan {
    // One NonNull layer is unwrapped and the parent is cast to an object type.
    val parent =
      parameters.executionStepInfo.parent.type.let {
        if (it is GraphQLNonNull) {
          it.wrappedType as GraphQLObjectType
        } else {
          it as GraphQLObjectType
        }
      }
    // The span description is ParentType.field, for example Query.profile.
    return span.startChild("graphql", "${parent.name}.${parameters.executionStepInfo.path.segmentName}")
  }

  /**
   * Mutable per-execution state that all of that execution's wrapped fetchers share.
   */
  internal class TracingState : InstrumentationState {
    var transaction: ISpan? = null
    var modulosAtingidosPelaOperacao: MutableSet<String> = mutableSetOf()
  }
}
