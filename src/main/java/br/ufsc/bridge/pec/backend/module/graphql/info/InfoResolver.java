/*
 * Resolves the fields of InfoDto when a GraphQL query asks for them. Only oldPecConnected reads
 * the parent object. Every other field ignores it and reads live state at resolve time: the SMTP
 * status, JDBC database metadata, OAuth client properties, stored configuration, and the digital
 * signature, performance and feature-state services. So each value reflects current configuration
 * rather than what was captured when InfoDto was loaded.
 */
package br.ufsc.bridge.pec.backend.module.graphql.info;

import br.ufsc.bridge.pec.backend.app.config.security.oauth.BridgeOauth2ClientProperties;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.service.ConfiguracaoPerformanceService;
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoAssinaturaDigitalService;
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.TipoConfiguracaoFeatureStateEnum;
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.service.ConfiguracaoFeatureStateService;
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.service.ConfiguracaoServidorSMTPService;
import br.ufsc.bridge.pec.backend.module.info.model.InfoDto;

import graphql.kickstart.tools.GraphQLResolver;

import java.sql.Connection;
import java.time.LocalDate;

import lombok.AllArgsConstructor;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class InfoResolver implements GraphQLResolver<InfoDto> {

  private final ConfiguracaoServidorSMTPService smtp;

  private final JdbcTemplate template;

  private final BridgeOauth2ClientProperties bridgeOauth2ClientProperties;

  private final ConfiguracaoAssinaturaDigitalService configuracaoAssinaturaDigitalService;

  private final ConfiguracaoPerformanceService configuracaoPerformanceService;

  private final ConfiguracaoFeatureStateService configuracaoFeatureStateService;

  private final Configuracao configuracao;

  /**
   * The one field taken from the DTO that InfoService.loadInfo built.
   */
  public Boolean oldPecConnected(InfoDto info) {
    return info.getOldPecConnected();
  }

  public Boolean smtpConfigurado(InfoDto info) {
    return smtp.isAtivo();
  }

  public String databaseVendor(InfoDto info) {
    // The lambda is a ConnectionCallback, so JdbcTemplate borrows a connection, reads the product
    // name from its metadata and releases it. Each request for this field uses a database
    // connection.
    return template.execute((Connection con) -> con.getMetaData().getDatabaseProductName());
  }

  public Boolean govBREnabled(InfoDto info) {
    return bridgeOauth2ClientProperties.isGovBREnabled();
  }

  public LocalDate dataAtivacaoAssinaturaRegistros(InfoDto info) {
    // Reads the stored date setting through the Configuracao key, not through a service.
    return configuracao.get(Configuracao.dataAtivacaoAssinaturaRegistros);
  }

  public Boolean isDocumentosEnvioCidadaoEnabled(InfoDto info) {
    return configuracaoAssinaturaDigitalService.isDocumentosEnvioCidadaoEnabled();
  }

  public Boolean isAssinaturaRegistrosEnabled(InfoDto info) {
    return configuracaoAssinaturaDigitalService.isAssinaturaRegistrosEnabled();
  }

  public Boolean isDocumentosRndsEnabled(InfoDto info) {
    return configuracaoAssinaturaDigitalService.isDocumentosRndsEnabled();
  }

  public Boolean buscaCidadaoPorPropriedadesEnabled(InfoDto info) {
    // Loads the whole performance configuration and returns only the enabled flag of the
    // citizen-search-by-properties option.
    return configuracaoPerformanceService.load().getBuscaCidadaoPorPropriedades().getHabilitado();
  }

  /**
   * The same feature-state lookup serves both CDS fields. Only the enum constant differs, the
   * household registration one here and the individual one in the method below.
   */
  public Boolean cadastroDomiciliarViaCdsEnabled(InfoDto info) {
    return configuracaoFeatureStateService
        .load(TipoConfiguracaoFeatureStateEnum.CDS_CAD_DOMICILIAR)
        .getHabilitado();
  }

  public Boolean cadastroIndividualViaCdsEnabled(InfoDto info) {
    return configuracaoFeatureStateService
        .load(TipoConfiguracaoFeatureStateEnum.CDS_CAD_INDIVIDUAL)
        .getHabilitado();
  }
}
