/*
 * GraphQL mutations that delete, toggle, update, insert and connection-test transmission links,
 * each requiring the configurarEnvio permission from the request's AuthContext. Delete, toggle and
 * update first refuse any link the service reports as the Centralizador Nacional, throwing
 * HttpForbidden with one of the MSG_CN texts. Insert instead requires the connection validator to
 * rate the destination hostname VALIDO. Changes go to TransmissaoLinkService together with the
 * caller's principal.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.link;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.graphql.transmissao.model.ResultadoTesteConexao;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkUpdateDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.service.TransmissaoLinkService;
import br.ufsc.bridge.pec.backend.module.transmissao.link.validator.TransmissaoLinkInsertFormValidator;
import br.ufsc.bridge.pec.backend.module.transmissao.link.validator.TransmissaoLinkUpdateFormValidator;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden;
import br.ufsc.bridge.pec.backend.transport.TransmissaoLinkConnectionValidator;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class TransmissaoLinkMutationResolver implements GraphQLMutationResolver {

  /**
   * TransmissaoNodeResolver uses the same constants, so the forbidden error and the
   * disabled-action hint show identical text.
   */
  public static final String MSG_CN_INATIVACAO = "A instalação do Centralizador Nacional não pode ser inativada";
  public static final String MSG_CN_EDICAO = "A instalação do Centralizador Nacional não pode ser editada";
  public static final String MSG_CN_EXCLUSAO = "A instalação do Centralizador Nacional não pode ser excluída";

  private final TransmissaoLinkService service;
  private final TransmissaoLinkConnectionValidator validaLink;
  private final TransmissaoLinkUpdateFormValidator updateValidator;
  private final TransmissaoLinkInsertFormValidator insertValidator;

  public Long excluirTransmissaoLink(Long id, DataFetchingEnvironment env) {
    AuthContext authContext = AuthContext.from(env);

    // This guard runs before the permission check, so for the Centralizador Nacional the forbidden
    // message comes back even to callers without access.
    invalidateHostnameCentralizadorNacional(id, MSG_CN_EXCLUSAO);

    authContext.checkAccess(Resources.transmissao.configurarEnvio);

    return service.removeLink(id, authContext.getPrincipal());
  }

  public Long alternarTransmissaoLink(Long id, DataFetchingEnvironment env) {
    AuthContext authContext = AuthContext.from(env);

    invalidateHostnameCentralizadorNacional(id, MSG_CN_INATIVACAO);

    authContext.checkAccess(Resources.transmissao.configurarEnvio);

    return service.alternarStatusLink(id, authContext.getPrincipal());
  }

  public Long updateTransmissaoLink(TransmissaoLinkUpdateDto form, DataFetchingEnvironment env) {
    AuthContext authContext = AuthContext.from(env);

    // This is the same guard as for deletion, keyed on the id carried in the form.
    invalidateHostnameCentralizadorNacional(form.getId(), MSG_CN_EDICAO);

    authContext.checkAccess(Resources.transmissao.configurarEnvio);

    // Validation comes after the permission check, so callers without access never see field
    // errors.
    updateValidator.validate(form).throwIfInvalid();

    return service.updateLink(form, authContext.getPrincipal());
  }

  public Long inserirTransmissaoLink(TransmissaoLinkInsertDto form, DataFetchingEnvironment env) {
    AuthContext authContext = AuthContext.from(env);

    authContext.checkAccess(Resources.transmissao.configurarEnvio);

    insertValidator.validate(form).throwIfInvalid();

    // A hostname that passes form validation can still be rejected here. Any state other than
    // VALIDO becomes a bad request carrying that state's description, and nothing is inserted.
    TransmissaoLinkConnectionValidator.ValidationState validationState = validaLink.validateDestination(form.getHostname());
    if (validationState != TransmissaoLinkConnectionValidator.ValidationState.VALIDO) {
      throw new HttpBadRequest(validationState.getDescricao());
    }

    return service.insertLink(form, authContext.getPrincipal());
  }

  public ResultadoTesteConexao testarConexaoLinkTransmissao(Long id, DataFetchingEnvironment env) {
    AuthContext authContext = AuthContext.from(env);
    authContext.checkAccess(Resources.transmissao.configurarEnvio);
    // There is no Centralizador Nacional guard here, so the national installation can be tested
    // like any other link.
    return service.testarConexao(id);
  }

  /**
   * Throws HttpForbidden with the given message when the service reports the id as the
   * Centralizador Nacional, and otherwise returns without effect.
   */
  private void invalidateHostnameCentralizadorNacional(Long id, String msgErro) {
    if (service.isCentralizadorNacional(id)) {
      throw new HttpForbidden(msgErro);
    }
  }

}
