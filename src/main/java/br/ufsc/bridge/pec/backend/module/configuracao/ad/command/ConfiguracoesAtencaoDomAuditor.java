/*
 * Builds readable audit messages for home-care settings and sends them to the audit service as
 * ACAO events. One path records a change to the appointment duration for a municipality. The other
 * describes a link between two teams, choosing its wording from the link's relationship type. The
 * id-based overload loads the entity and then delegates to the entity-based one.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracoesAtencaoDomAuditor {

    private final AuditoriaService auditoriaService;
    private final DAO dao;

    /**
     * Example: duracao 40, duracaoAnterior 30 and some IBGE code give "Edição da Duração do
     * agendamento (min) pelo município de IBGE <code> alterado de 30 para 40". A null value is
     * appended as the text "null".
     */
    public void auditDuracao(Integer duracao, Integer duracaoAnterior, String ibge) {
        var sb = new StringBuilder("Edição da Duração do agendamento (min)");
        sb.append(" pelo município de IBGE ").append(ibge);
        sb.append(" alterado de ").append(duracaoAnterior);
        sb.append(" para ").append(duracao);

        auditoriaService.audit(AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .detalhes(sb.toString())
            .build()
        );
    }

    public void auditConfiguracoesAd(Long idConfig, AuditoriaTipoAcao acao) {
        // The entity is loaded only so its pai and filho teams can be read. The id must still
        // resolve to a row when this is called.
        var config = dao.find(ConfiguracoesAtendimentosDomiciliares.class, idConfig);
        this.auditConfiguracoesAd(config, acao);
    }

    /**
     * APOIO links get the EMAD/EMAP wording. Every other relationship type gets the wording for an
     * EMAD that may serve another EMAD's citizens.
     */
    public void auditConfiguracoesAd(ConfiguracoesAtendimentosDomiciliares config, AuditoriaTipoAcao acao) {
        auditoriaService.audit(AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .detalhes((config.getTipoRelacionamento() == TipoConfiguracoesAtendimentosDomiciliares.APOIO)
                ? getDetalhesApoio(config, acao)
                : getDetalhesVisualizacao(config, acao))
            .build()
        );
    }

    /**
     * Here pai is labelled the supporting EMAD and filho the supported one. Each line shows the
     * team name, then " - ", then its INE.
     */
    private String getDetalhesVisualizacao(ConfiguracoesAtendimentosDomiciliares config, AuditoriaTipoAcao acao) {
        var title = acao.getDescription() + " de EMAD que pode atender cidadãos de outra EMAD:";
        var sb = new StringBuilder(title);

        sb.append("\n EMAD apoiadora: ").append(config.getIdentificadorNacionalEquipePai().getNome()).append(" - ").append(config.getIdentificadorNacionalEquipePai().getIne());
        sb.append("\n EMAD apoiada: ").append(config.getIdentificadorNacionalEquipeFilho().getNome()).append(" - ").append(config.getIdentificadorNacionalEquipeFilho().getIne());

        return sb.toString();
    }

    /**
     * Here pai is labelled the EMAD and filho the EMAP that supports it. The title keeps a
     * trailing space before the first line break.
     */
    private String getDetalhesApoio(ConfiguracoesAtendimentosDomiciliares config, AuditoriaTipoAcao acao) {
        var title = acao.getDescription() + " de EMAD apoiada por uma EMAP: ";
        var sb = new StringBuilder(title);

        sb.append("\n EMAD: ").append(config.getIdentificadorNacionalEquipePai().getNome()).append(" - ").append(config.getIdentificadorNacionalEquipePai().getIne());
        sb.append("\n EMAP: ").append(config.getIdentificadorNacionalEquipeFilho().getNome()).append(" - ").append(config.getIdentificadorNacionalEquipeFilho().getIne());

        return sb.toString();
    }

    public ConfiguracoesAtencaoDomAuditor(final AuditoriaService auditoriaService, final DAO dao) {
        this.auditoriaService = auditoriaService;
        this.dao = dao;
    }

}
