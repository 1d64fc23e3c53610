/*
 * Records one audit event when a vaccination attendance is finalized. The public entry point loads
 * the attendance through the DAO and hands it to the protected method. That method sorts the
 * vaccination records into three flags and builds a readable detail text from them. It then sends
 * a single ACAO event about the ATENDIMENTO, with the current user, to the audit service.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.auditor;

import br.gov.bradebex.esus.model.res.Atendimento;
import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput;
import br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils;
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput;
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum;

import java.time.Instant;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

/**
 * Spring bean; Lombok generates a constructor taking both final fields in declaration order, which
 * Spring uses for injection.
 */
@Component
@AllArgsConstructor
public class AtendimentoVacinacaoAuditor {

    /**
     * Receives the finished audit event together with the acting user.
     */
    private final AuditoriaService auditoriaService;

    /**
     * Used here only to load the Atendimento by id.
     */
    private final DAO dao;

    public void auditSalvarAtendimentoVacinacao(AtendimentoProfissional atendimentoProfissional,
                                                AtendimentoVacinacaoInput alteracoes,
                                                UserPrincipal userPrincipal,
                                                Instant dataFim,
                                                Long agendamentoId) {
        // The attendance is fetched by the id taken from the professional attendance, while that
        // professional attendance's own id is passed on separately as atendProfId.
        Atendimento atendimento = dao.find(Atendimento.class, atendimentoProfissional.getAtendimento().getId());
        doAuditSalvarAtendimentoVacinacao(atendimento, alteracoes, userPrincipal, dataFim, atendimentoProfissional.getId(), agendamentoId);
    }

    protected void doAuditSalvarAtendimentoVacinacao(Atendimento atendimento,
                                                     AtendimentoVacinacaoInput alteracoes,
                                                     UserPrincipal userPrincipal,
                                                     Instant dataFim,
                                                     Long atendProfId,
                                                     Long agendamentoId) {

        // The three flags are independent, so one attendance can set any combination; an empty
        // record list leaves all three false.
        boolean haveRegistrosAplicados = false;
        boolean haveRegistrosAprazados = false;
        boolean haveRegistrosAnteriores = false;
        // Each record sets exactly one flag; later records never clear a flag set by earlier ones.
        for (RegistroVacinacaoInput value : alteracoes.getRegistroVacinacao()) {
            if (TipoRegistroVacinacaoDbEnum.APRAZAMENTO.equals(value.getTipoRegistroVacinacao())) {
                haveRegistrosAprazados = true;
            } else if (TipoRegistroVacinacaoDbEnum.APLICACAO.equals(value.getTipoRegistroVacinacao()) &&
                    !value.isRegistroAnterior()) {
                // Only applications given in this attendance count as applied; an APLICACAO marked
                // registroAnterior falls to the else branch.
                haveRegistrosAplicados = true;
            } else {
                // Catches every record that is neither a scheduling nor a current application. For
                // example, a single APLICACAO with registroAnterior true sets only
                // haveRegistrosAnteriores, and so does a record whose type is null.
                haveRegistrosAnteriores = true;
            }
        }

        // The builder gathers all detail lines; build() at the end yields the text stored in the
        // event.
        DetalhesAuditoriaEventoBuilder builder = new DetalhesAuditoriaEventoBuilder();
        // Each description line is followed by ifTrue with the flag that belongs to it, and the
        // scheduling description uses the avulsa check on the finalization's consultations input.
        auditoriaService.audit(AuditoriaEventoDto.builder()
                        .tipo(AuditoriaEventosTipoEnum.ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimento.getId().toString()) // id do atendimento
                        .detalhes(builder.appendLine("Finalização de Atendimento de vacinação")
                                .appendLine()
                                .appendFormat("Registro no Atendimento Profissional de ID '%d' com:", atendProfId)
                                .appendLine()
                                .appendLine("Registro de aplicação de imunobiológico")
                                .ifTrue(haveRegistrosAplicados)
                                .appendLine("Transcrição de caderneta de imunobiológico")
                                .ifTrue(haveRegistrosAnteriores)
                                .appendLine("Registro de aprazamento de imunobiológico")
                                .ifTrue(haveRegistrosAprazados)
                                .appendLine()
                                .append(AuditoriaAtendimentoUtils.getDescricaoImpressaoAtendimento(atendimento.getAtendimentoProfissional().getId(), TipoAtendimentoProfissionalEnum.VACINACAO, alteracoes.getImprimirAtendimento()))
                                .append(AuditoriaAtendimentoUtils.getDescricaoAgendamento(agendamentoId))
                                .ifTrue(hasAgendamentoConsultaAvulsa(alteracoes.getFinalizacaoVacinacao().getAgendamentoConsultas()))
                                .appendLine()
                                .append(AuditoriaAtendimentoUtils.getDescricaoAlteracaoAtendimento(atendimento))
                                .append(", Data Fim: ")
                                .append(dataFim).build())
                        .build(), userPrincipal);
    }

    /**
     * Returns true only when a consultations input exists and its avulsa entry is set. A null
     * input, or an input without avulsa, gives false, and the result itself is never null.
     */
    private Boolean hasAgendamentoConsultaAvulsa(AgendamentoConsultasAtendimentoInput input) {
        return input != null && input.getAvulsa() != null;
    }
}
