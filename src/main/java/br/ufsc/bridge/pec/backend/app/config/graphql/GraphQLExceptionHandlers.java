/*
 * Turns exceptions raised while resolving GraphQL requests into GraphQLError responses, with
 * Spring's @ExceptionHandler mapping picking a handler by exception type. A CompletionException is
 * unwrapped, and its cause goes either to handleExpectedException, which returns a
 * DefaultGraphQLError without reporting, or to handleException, which reports to Sentry and
 * singles out deadlocks. The set of expected types is read once, at class load, from the
 * annotation on handleExpectedException, so the unwrapping check and that list stay in step. Both
 * Sentry helpers do nothing unless sentryEnabled is true.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql;

import br.ufsc.bridge.pec.backend.app.config.graphql.error.DefaultGraphQLError;
import br.ufsc.bridge.pec.backend.app.config.graphql.error.GraphQLEsusRegulacaoIndisponivelError;
import br.ufsc.bridge.pec.backend.app.config.graphql.error.GraphQLInputValidationError;
import br.ufsc.bridge.pec.backend.app.config.graphql.error.GraphQLUnificacaoDbValidationError;
import br.ufsc.bridge.pec.backend.mail.exception.ErroAoEnviarEmailException;
import br.ufsc.bridge.pec.backend.module.unificacaocadastro.exception.UnificacaoCadastroDbValidationException;
import br.ufsc.bridge.pec.backend.module.usuario.exception.UsuarioBloqueadoException;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden;
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized;
import br.ufsc.bridge.pec.backend.validation.exception.ValidationException;
import br.ufsc.bridge.pec.data.exception.DeadlockException;
import br.ufsc.bridge.pec.data.exception.ReferencedObjectException;
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoIndisponivelException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import graphql.GraphQLError;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.ExceptionHandler;

@Component
public class GraphQLExceptionHandlers {

  private static final Logger log = LoggerFactory.getLogger(GraphQLExceptionHandlers.class);
  private final ObjectMapper mapper;

  /**
   * The SpEL default makes this false when the sentry.enabled property is absent.
   */
  @Value("${sentry.enabled:#{false}}")
  private boolean sentryEnabled;

  public GraphQLExceptionHandlers(final ObjectMapper mapper) {
    this.mapper = mapper;
  }

  @ExceptionHandler(ValidationException.class)
  public GraphQLError handleValidationException(final ValidationException e) {
    // Only exceptions flagged for Sentry are serialized and reported; the response below is built
    // either way.
    if (e.isSendErrorToSentry()) {
      try {
        // Both the holder and its inner list are checked, so a missing list skips logging and
        // reporting instead of throwing.
        if (Objects.nonNull(e.getErrors()) && Objects.nonNull(e.getErrors().getErrors())) {
          final var jsonError = mapper.writeValueAsString(e.getErrors().getErrors());
          log.info("ValidationError:FinalizarAtendimento:error:" + jsonError);
          // The tag value is fixed, so every reported validation error carries the same tag pair,
          // whatever operation raised it.
          this.sendMessageToSentry(jsonError, "ValidationError", "FinalizarAtendimento");
        }
      } catch (final JsonProcessingException ex) {
        log.error("Erro ao converter ValidationException em JSON para envio ao sentry.");
      }
    }

    return new GraphQLInputValidationError(e);
  }

  @ExceptionHandler({CompletionException.class})
  public GraphQLError handleCompletionException(final CompletionException e) {
    // A cause that is an Error, or a null cause, fails this check, and the wrapper itself is
    // handled. For example, a wrapped HttpForbidden goes to handleExpectedException and is not
    // reported, while a wrapped NullPointerException goes to handleException and is.
    if (e.getCause() instanceof Exception) {
      return isExpectedException(e.getCause()) ? this.handleExpectedException((Exception) e.getCause()) : handleException((Exception) e.getCause());
    }

    return handleException(e);
  }

  @ExceptionHandler(Exception.class)
  public GraphQLError handleException(final Exception e) {
    // Reporting happens before the deadlock check, so deadlocks reach Sentry too.
    this.sendExceptionToSentry(e);

    // A detected deadlock is rewrapped in DeadlockException, so the client gets that type instead
    // of the raw exception.
    if (DeadlockException.isDeadlock(e)) {
      log.error("Deadlock detectado no GraphQL: ", e);
      return new DefaultGraphQLError(new DeadlockException(e));
    }

    log.info("Erro desconhecido no GraphQL: ", e);
    return new DefaultGraphQLError(e);
  }

  @ExceptionHandler(value = {
          HttpUnauthorized.class, HttpForbidden.class, HttpBadRequest.class,
          UsuarioBloqueadoException.class, BadCredentialsException.class,
          ReferencedObjectException.class,
          ErroAoEnviarEmailException.class
  })
  public GraphQLError handleExpectedException(final Exception e) {
    return new DefaultGraphQLError(e);
  }

  @ExceptionHandler(value = UnificacaoCadastroDbValidationException.class)
  public GraphQLError handleUnificacaoDbValidatorError(final UnificacaoCadastroDbValidationException e) {
    return new GraphQLUnificacaoDbValidationError(e);
  }

  @ExceptionHandler(value = EsusRegulacaoIndisponivelException.class)
  public GraphQLError handleEsusRegulacaoIndisponivel(final EsusRegulacaoIndisponivelException e) {
    log.warn("e-SUS Regulacao indisponivel (HTTP {})", e.getStatus());
    return new GraphQLEsusRegulacaoIndisponivelError();
  }

  // Exception types handled by handleExpectedException, read from its @ExceptionHandler annotation
  private static final Set<Class<? extends Throwable>> expectedExceptions;

  static {
    // Runs once at class load. getMethod finds only a public method with this exact parameter
    // list, so renaming handleExpectedException or changing its parameter makes class
    // initialization fail.
    try {
      final Class<GraphQLExceptionHandlers> cls = GraphQLExceptionHandlers.class;
      final var mtd = cls.getMethod("handleExpectedException", Exception.class);
      final ExceptionHandler ant = mtd.getAnnotation(ExceptionHandler.class);
      expectedExceptions = new HashSet<>(Arrays.asList(ant.value()));
    } catch (final NoSuchMethodException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Compares exact runtime classes, so a subclass of a listed type does not match and goes to
   * handleException.
   */
  private Boolean isExpectedException(final Throwable e) {
    return expectedExceptions.contains(e.getClass());
  }

  private void sendExceptionToSentry(final Throwable e) {

    if (sentryEnabled) {
      Sentry.captureException(e, scope -> scope.setTag("origin", "backend"));
    }
  }

  /**
   * Sends an ERROR-level event that carries the text as its message plus one custom tag.
   */
  private void sendMessageToSentry(final String message, final String tag, final String tagValue) {
    if (sentryEnabled) {
      final var sentryMessage = new Message();
      sentryMessage.setMessage(message);

      final var sentryEvent = new SentryEvent();
      sentryEvent.setMessage(sentryMessage);
      sentryEvent.setLevel(SentryLevel.ERROR);
      sentryEvent.setTag(tag, tagValue);

      Sentry.captureEvent(sentryEvent);
    }

  }

}
