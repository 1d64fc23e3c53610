/*
 * Spring component that supplies FarmaciaWebClient instances to the generic certificate-based web
 * client service and exposes the pad-authorization calls for each municipality. createWebClient
 * builds one client per id, choosing the training or production base URL from
 * Configuracao.treinamento and giving each client both authorization URLs. isCertificadoHabilitado
 * and getMessageMap tune the inherited behaviour to the pharmacy flag and the PDM message texts.
 * Each public method looks up the municipality's client through getWebClients() and delegates to
 * it.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientConstants;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeEmissaoExternalInput;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeEmissaoResponseExternalDto;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeExternalDto;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualResponseExternalDto;
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FarmaciaWebClientService extends WebClientCertificadoService<FarmaciaWebClient> {

   /* ---------------------------------------- Urls ---------------------------------------- */

  @Value("${bridge.integracoes-externas.pdm.url-treinamento:https://farmacia-webservice-api-hom.bradebex.gov.br}")
  private String baseUrlHmg;

  /**
   * The production base URL is used when the treinamento setting is false. The value after the
   * colon applies when the property is unset.
   */
  @Value("${bridge.integracoes-externas.pdm.url-producao:https://farmacia-webservice-api.bradebex.gov.br}")
  private String baseUrlProd;

  /**
   * Both authorization URLs are always handed to every client through setAuthUrls, whatever mode
   * is active.
   */
  @Value("${bridge.integracoes-externas.pdm.farmacia.auth.url.hmg:https://ehr-auth-hmg.bradebex.gov.br}")
  private String authUrlHmg;

  @Value("${bridge.integracoes-externas.pdm.farmacia.auth.url.prod:https://ehr-auth.bradebex.gov.br}")
  private String authUrlProd;

    /* ---------------------------------------- Construtores ---------------------------------------- */

  public FarmaciaWebClientService(Configuracao configuracao, FilesWrapper filesWrapper) {
    super(configuracao, filesWrapper);
  }

  @Override
  protected FarmaciaWebClient createWebClient(Long id, String ufSigla) {
    // The mode is read each time a client is built, so a client keeps the base URL chosen when it
    // was created.
    boolean treinamento = configuracao.get(Configuracao.treinamento);
    var webClient = new FarmaciaWebClient(id, treinamento ? baseUrlHmg : baseUrlProd);
    webClient.setAuthUrls(authUrlHmg, authUrlProd);
    return webClient;
  }

  @Override
  protected boolean isCertificadoHabilitado(InicializacaoCertificadoDto certificado) {
    // Only certificates whose pharmacy flag is enabled are accepted by this service.
    return certificado.isFarmaciaHabilitado();
  }

  @Override
  protected Map<WebClientMessagesKeys, String> getMessageMap() {
    // This supplies the texts looked up by WebClientMessagesKeys for this integration.
    return WebClientConstants.PDM_MESSAGES;
  }

  /**
   * The result is marked nullable because the client's block() yields null when the remote answers
   * with an empty body.
   */
  @Nullable
  public DignidadeMenstrualResponseExternalDto<AutorizacaoRetiradaAbsorventeExternalDto> getAutorizacaoAbsorventes(
      Long municipioId, String accessToken, String cpf) {

    // The client is chosen by municipality id, so the calling municipality's certificate and URLs
    // are the ones used.
    var service = getWebClients().get(municipioId);
    return service.getAutorizacaoAbsorvente(accessToken, cpf);
  }

  @Nullable
  public DignidadeMenstrualResponseExternalDto<byte[]> getAutorizacaoAbsorventesPdf(
      Long municipioId, String accessToken, String cpf, String hash) {

    var service = getWebClients().get(municipioId);
    return service.getAutorizacaoAbsorventePdf(accessToken, cpf, hash);
  }

  @Nullable
  public DignidadeMenstrualResponseExternalDto<AutorizacaoRetiradaAbsorventeEmissaoResponseExternalDto> postEmissaoAutorizacaoRetiradaAbsorvente(
      Long municipioId, String accessToken, AutorizacaoRetiradaAbsorventeEmissaoExternalInput input) {

    var service = getWebClients().get(municipioId);
    return service.postEmissaoAutorizacaoRetiradaAbsorvente(accessToken, input);
  }
}
