/*
 * Declares the operations for unifying installation databases: registering a send address,
 * starting, listing and cancelling send requests, accepting or rejecting unification requests,
 * renewing expired logins, and querying duplicated citizen records.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CadastroEnderecoEnvioDto;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CancelarSolicitacaoEnvioInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CidadaoUnificacaoBaseInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CidadaoUnificacaoBasePayload;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.InfoCadastroEnvioInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.NomesInstalacoesUnificacaoDto;
import br.ufsc.bridge.pec.backend.module.unificacaobase.exception.CancelamentoSolicitacaoUnificacaoException;
import br.ufsc.bridge.pec.model.unificacaobase.PedidoEnvioBase;
import br.ufsc.bridge.pec.model.unificacaobase.UnificacaoBase;

import java.util.List;

public interface UnificacaoBaseService {

  /**
   * Methods that take a UserPrincipal receive the logged-in user.
   */
  CadastroEnderecoEnvioDto cadastrarEnderecoEnvio(InfoCadastroEnvioInput infoCadastreEnvioInput, final UserPrincipal userLogged);

  /**
   * The only operation declaring a checked exception, so callers must catch or propagate
   * CancelamentoSolicitacaoUnificacaoException.
   */
  void cancelaSolicitacao(CancelarSolicitacaoEnvioInput cancelarSolicitacaoEnvioInput, final UserPrincipal userLogged) throws CancelamentoSolicitacaoUnificacaoException;

  PedidoEnvioBase getPedidoEnvioAtivo();

  void iniciarEnvio(final UserPrincipal userLogged);

  List<PedidoEnvioBase> getPedidosEnvioBase();

  List<UnificacaoBase> getUnificacaoBase();

  void aceitarSolicitacao(final Long idUnificacaoBase, final UserPrincipal userLogged);

  void negarSolicitacao(final Long idUnificacaoBase, final UserPrincipal userLogged);

  List<String> refazLoginExpirado(final String senhaAdmin, final UserPrincipal userLogged);

  /**
   * Returns a boxed Boolean, so callers that unbox the result should be ready for null from an
   * implementation.
   */
  Boolean hasDocumentosDuplicados(final Long unificacaoBaseId);

  CidadaoUnificacaoBasePayload getCadastrosDuplicados(final CidadaoUnificacaoBaseInput filter);

  NomesInstalacoesUnificacaoDto getNomesInstalacoesUnificacoesConcluidas();
}
