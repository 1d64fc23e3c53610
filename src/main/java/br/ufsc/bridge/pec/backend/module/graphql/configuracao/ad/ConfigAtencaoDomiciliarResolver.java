/*
 * Resolves extra GraphQL fields of a home-care configuration entity. The duration is read directly
 * from the entity. The two team-relation lists are loaded as pages from the configuration service.
 * Both list resolvers run their query through the small-task pool's supplyAsync and return a
 * future instead of a ready value. They differ only in the relation type they filter on, APOIO or
 * VISUALIZACAO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder;
import br.ufsc.bridge.pec.backend.module.configuracao.ad.service.ConfiguracoesAtencaoDomService;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.ConfiguracoesAtendimentosDomInput;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.ConfiguracoesAtendimentosDomPayload;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;

import graphql.kickstart.tools.GraphQLResolver;

import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class ConfigAtencaoDomiciliarResolver implements GraphQLResolver<CfgAtencaoDomiciliar> {

    @Autowired
    private ConfiguracoesAtencaoDomService configAdService;

    /**
     * Exposes the entity's tempoDuracaoConsulta under the schema name duracao.
     */
    public Integer duracao(CfgAtencaoDomiciliar configAD) {
        return configAD.getTempoDuracaoConsulta();
    }

    public CompletableFuture<ConfiguracoesAtendimentosDomPayload> emapsApoiamEmads(
            CfgAtencaoDomiciliar configAD, ConfiguracoesAtendimentosDomInput input) {
        return SmallTaskThreadPoolHolder.supplyAsync(() -> {
            // Asks for the APOIO relations of this configuration's id, with paging taken from
            // input, so only one page is loaded per call.
            Page<ConfiguracoesAtendimentosDomiciliares> page = configAdService.getPageConfiguracoesAtendimentoDom(
                    input,
                    TipoConfiguracoesAtendimentosDomiciliares.APOIO,
                    configAD.getId()
            );
            // The payload is built from the same Page object, pairing its content with PageInfo so
            // both stay consistent.
            return new ConfiguracoesAtendimentosDomPayload(page.getContent(), new PageInfo((page)));
        });

    }

    /**
     * Same flow as emapsApoiamEmads, but filters on the VISUALIZACAO relation type, so the two
     * fields never return the same kind of relation.
     */
    public CompletableFuture<ConfiguracoesAtendimentosDomPayload> emadsAtendemEmads(
            CfgAtencaoDomiciliar configAD, ConfiguracoesAtendimentosDomInput input) {
        return SmallTaskThreadPoolHolder.supplyAsync(() -> {
            Page<ConfiguracoesAtendimentosDomiciliares> page = configAdService.getPageConfiguracoesAtendimentoDom(
                    input,
                    TipoConfiguracoesAtendimentosDomiciliares.VISUALIZACAO,
                    configAD.getId()
            );
            return new ConfiguracoesAtendimentosDomPayload(page.getContent(), new PageInfo((page)));
        });
    }

}
