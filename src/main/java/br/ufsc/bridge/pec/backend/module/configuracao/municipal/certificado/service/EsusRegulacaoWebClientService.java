package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientConstants;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper;
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoCertificadoInativoException;

import java.time.Clock;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Servico que gerencia os clients HTTP de Regulacao por municipio. Extende
 * {@link WebClientCertificadoService} mas sobrescreve a criacao do client para
 * usar URL fixa (nao baseada em UF) e repassar a {@link EsusRegulacaoProtecaoConfig protecao}
 * configurada.
 */
@Component
public class EsusRegulacaoWebClientService extends WebClientCertificadoService<EsusRegulacaoWebClient> {

    /**
     * The two Hmg URLs are used while the treinamento configuration is on, and the Prod URLs
     * otherwise. Each has a default that applies when its property is not set.
     */
    private final String baseUrlHmg;
    private final String baseUrlProd;
    private final String authUrlHmg;
    private final String authUrlProd;
    private final Clock clock;

    private final EsusRegulacaoProtecaoConfig protecao;

    public EsusRegulacaoWebClientService(
            Configuracao configuracao,
            FilesWrapper filesWrapper,
            Clock clock,
            BridgeProperties bridgeProperties,
            @Value("${bridge.integracoes-externas.esus-regulacao.url-treinamento:https://regulacao-escrita-api-treina.bradebex.gov.br}") String baseUrlHmg,
            @Value("${bridge.integracoes-externas.esus-regulacao.url-producao:https://regulacao-escrita-api.bradebex.gov.br}") String baseUrlProd,
            @Value("${bridge.integracoes-externas.esus-regulacao.auth.url.hmg:https://ehr-auth-hmg.bradebex.gov.br}") String authUrlHmg,
            @Value("${bridge.integracoes-externas.esus-regulacao.auth.url.prod:https://ehr-auth.bradebex.gov.br}") String authUrlProd
    ) {
        super(configuracao, filesWrapper);
        this.baseUrlHmg = baseUrlHmg;
        this.baseUrlProd = baseUrlProd;
        this.authUrlHmg = authUrlHmg;
        this.authUrlProd = authUrlProd;
        this.clock = clock;
        // Built once, here, and the same instance is passed to every client this service creates.
        this.protecao = EsusRegulacaoProtecaoConfig.de(bridgeProperties);
    }

    /**
     * Cria {@link EsusRegulacaoWebClient} injetando a URL de API apropriada
     * conforme o ambiente (producao vs treinamento). O parametro ufSigla nao
     * e usado; o Esus Regulacao nao tem URLs distintas por UF.
     */
    @Override
    protected EsusRegulacaoWebClient createWebClient(Long id, String ufSigla) {
        // The environment is read each time a client is created, so a client keeps the base URL
        // chosen at its creation even if the configuration changes later.
        boolean treinamento = configuracao.get(Configuracao.treinamento);
        String baseUrl = treinamento ? baseUrlHmg : baseUrlProd;
        EsusRegulacaoWebClient client = new EsusRegulacaoWebClient(id, baseUrl, clock, protecao);
        // Both auth URLs are handed over whatever the environment, unlike the base URL, which is
        // already chosen above.
        client.setAuthUrls(authUrlHmg, authUrlProd);
        return client;
    }

    @Override
    protected boolean isCertificadoHabilitado(InicializacaoCertificadoDto certificado) {
        return certificado.isEsusRegulacaoHabilitado();
    }

    @Override
    protected Map<WebClientMessagesKeys, String> getMessageMap() {
        return WebClientConstants.ESUS_REGULACAO_MESSAGES;
    }

    /**
     * Retorna o EsusRegulacaoWebClient ativo para o municipio.
     *
     * @throws EsusRegulacaoCertificadoInativoException quando nao ha client
     *         ativo para o municipio.
     */
    public EsusRegulacaoWebClient getActiveClient(Long municipioId) {
        EsusRegulacaoWebClient client;
        // The read lock covers only the map lookup. The isActive check below runs after the lock
        // is released.
        lock.readLock().lock();
        try {
            client = getWebClients().get(municipioId);
        } finally {
            lock.readLock().unlock();
        }
        // A missing client and an inactive one both end in the same exception.
        if (client != null && client.isActive()) return client;
        throw new EsusRegulacaoCertificadoInativoException(municipioId);
    }
}
