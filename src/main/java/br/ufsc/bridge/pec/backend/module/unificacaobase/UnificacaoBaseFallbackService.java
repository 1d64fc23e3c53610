/*
 * Spring component that implements the unification service interface and two integration
 * interfaces, in which every method, checked one by one, does nothing but throw
 * UnsupportedOperationException. No method reads or writes state, and no call order matters,
 * because no call can succeed. Any caller that gets this bean injected for one of these interfaces
 * fails on its first call with that unchecked exception rather than receiving an empty or null
 * result. To make an operation work through this bean, the matching method body must be replaced.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.UnificacaoBaseAsyncEnvioTransport;
import br.ufsc.bridge.pec.backend.integration.UnificacaoBaseSyncServerSessionBlock;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CadastroEnderecoEnvioDto;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CancelarSolicitacaoEnvioInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CidadaoUnificacaoBaseInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CidadaoUnificacaoBasePayload;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.InfoCadastroEnvioInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.NomesInstalacoesUnificacaoDto;
import br.ufsc.bridge.pec.model.unificacaobase.PedidoEnvioBase;
import br.ufsc.bridge.pec.model.unificacaobase.UnificacaoBase;

import java.util.List;
import java.util.concurrent.Future;

import org.springframework.stereotype.Component;

@Component
public class UnificacaoBaseFallbackService implements UnificacaoBaseService, UnificacaoBaseAsyncEnvioTransport, UnificacaoBaseSyncServerSessionBlock {

  @Override
  public CadastroEnderecoEnvioDto cadastrarEnderecoEnvio(final InfoCadastroEnvioInput infoCadastreEnvioInput, final UserPrincipal userLogged) {
    throw new UnsupportedOperationException();
  }

  /**
   * The interface declares the checked CancelamentoSolicitacaoUnificacaoException here, but this
   * override leaves it out of its throws clause and throws only the unchecked
   * UnsupportedOperationException; Java allows an override to declare fewer checked exceptions.
   */
  @Override
  public void cancelaSolicitacao(final CancelarSolicitacaoEnvioInput cancelarSolicitacaoEnvioInput, final UserPrincipal userLogged) {
    throw new UnsupportedOperationException();
  }

  @Override
  public PedidoEnvioBase getPedidoEnvioAtivo() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void iniciarEnvio(final UserPrincipal userLogged) {
    throw new UnsupportedOperationException();
  }

  @Override
  public List<PedidoEnvioBase> getPedidosEnvioBase() {
    throw new UnsupportedOperationException();
  }

  @Override
  public List<UnificacaoBase> getUnificacaoBase() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void aceitarSolicitacao(final Long idUnificacaoBase, final UserPrincipal userLogged) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void negarSolicitacao(final Long idUnificacaoBase, final UserPrincipal userLogged) {
    throw new UnsupportedOperationException();
  }

  /**
   * Fails the same way whatever the password, so no admin password is ever read here.
   */
  @Override
  public List<String> refazLoginExpirado(final String senhaAdmin, final UserPrincipal userLogged) {
    throw new UnsupportedOperationException();
  }

  public Future<Boolean> startUnificacaoBase(final Long idNodo) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws immediately, so nothing is blocked when this implementation receives the call.
   */
  @Override
  public void bloquearSessions() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Boolean hasDocumentosDuplicados(Long unificacaoBaseId) {
    throw new UnsupportedOperationException();
  }

  @Override
  public CidadaoUnificacaoBasePayload getCadastrosDuplicados(CidadaoUnificacaoBaseInput filter) {
    throw new UnsupportedOperationException();
  }

  @Override
  public NomesInstalacoesUnificacaoDto getNomesInstalacoesUnificacoesConcluidas() {
    throw new UnsupportedOperationException();
  }

}
