/*
 * Builds the text of audit events for actions on an atendimento in the citizen attendance list and
 * passes each to AuditoriaService with the acting user. Most public methods load the Atendimento
 * through the DAO and delegate to a protected do* method that composes the details. Details are
 * usually a fixed sentence, two line separators and the output of
 * getDescricaoAlteracaoAtendimento. Every event has type ACAO and affected record type
 * ATENDIMENTO, and all but the exclusion event carry the atendimento id as the record code.
 * doAuditAtender also covers revision of an atendimento recorded by an intern, choosing its
 * phrasing from the sub-status the atendimento had before.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.auditor;

import static br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils.getDescricaoAlteracaoAtendimento;
import static br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils.getDescricaoTipoAtendimentoAuditoria;
import static br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum.VACINACAO;
import static br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum.ACAO;

import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum;
import br.gov.bradebex.esus.model.res.Atendimento;
import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;

import java.time.Instant;

import org.springframework.stereotype.Component;

@Component
public class AtendimentoAuditor {

    /**
     * Receives every finished AuditoriaEventoDto together with the user who acted.
     */
    private final AuditoriaService auditoriaService;

    /**
     * Used only to obtain the Atendimento whose state goes into the details.
     */
    private final DAO dao;

    /**
     * Uses find, so the entity is loaded before its id and description are read.
     */
    public void auditSalvarAtendimento(final UserPrincipal userPrincipal, final Long atendimentoId) {
        final Atendimento atendimento = dao.find(Atendimento.class, atendimentoId);
        doAuditSalvarAtendimento(userPrincipal, atendimento);
    }

    /**
     * The record code comes from the entity's own id.
     */
    protected void doAuditSalvarAtendimento(final UserPrincipal userPrincipal, final Atendimento atendimento) {

        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimento.getId().toString())
                        .detalhes(
                                "Adição na Lista de atendimentos de cidadão"
                                        + System.lineSeparator()
                                        + System.lineSeparator()
                                        + getDescricaoAlteracaoAtendimento(atendimento)
                        )
                        .build(),
                userPrincipal
        );
    }

    /**
     * Loads the atendimento by id and delegates; subStatusAnterior is the revision sub-status
     * before this action and drives the phrasing.
     */
    public void auditAtender(final Long atendimentoId, final TipoAtendimentoProfissionalEnum tipoAtendProf, final UserPrincipal userPrincipal, final Boolean emAtendimento, final StatusRevisaoAtendimentoDbEnum subStatusAnterior) {

        final Atendimento atendimento = dao.find(Atendimento.class, atendimentoId);

        doAuditAtender(atendimento, tipoAtendProf, userPrincipal, emAtendimento, subStatusAnterior);

    }

    @SuppressWarnings("OverlyComplexBooleanExpression")
    protected void doAuditAtender(final Atendimento atendimento, final TipoAtendimentoProfissionalEnum tipoAtendProf, final UserPrincipal userPrincipal, final Boolean emAtendimento, final StatusRevisaoAtendimentoDbEnum subStatusAnterior) {

        // Only these two sub-statuses count as revision; any other value, null included, is
        // treated as a plain attendance.
        final boolean isAguardandoRevisao = subStatusAnterior == StatusRevisaoAtendimentoDbEnum.AGUARDANDO_REVISAO;
        final boolean isRevisaoEmAndamento = subStatusAnterior == StatusRevisaoAtendimentoDbEnum.EM_REVISAO;

        final boolean isRevisao = isAguardandoRevisao || isRevisaoEmAndamento;

        // The check uses the access type of the acting user, not data from the atendimento.
        final boolean isPrincipalEstagio = userPrincipal.getAcesso().getTipoAcesso().equals(TipoAtorPapel.ESTAGIO);

        //se for o estágio com atendimento aguardando revisão, não registra na auditoria
        if (isAguardandoRevisao && isPrincipalEstagio) {
            return;
        }

        // Pieces meant only for revision are followed by ifTrue(isRevisao), and the attendance
        // description and professional-creation text by ifTrue(!isRevisao).
        final String detalhes =
                new DetalhesAuditoriaEventoBuilder()

                        .append(emAtendimento && !isAguardandoRevisao || isRevisaoEmAndamento ? "Continuação de " : "Início de ")
                        .append("revisão de ").ifTrue(isRevisao)
                        .append(getDescricaoTipoAtendimentoAuditoria(tipoAtendProf))
                        .append(" realizado por estagiário:").ifTrue(isRevisao)
                        .appendLine()
                        .appendLine()

                        .appendLine(getRegistroAtendimentoProfissionalEstagiario(atendimento)).ifTrue(isRevisao)

                        .appendLine(getDescricaoAlteracaoAtendimento(atendimento)).ifTrue(!isRevisao)
                        .appendLine(getDescricaoCriacaoAtendimentoProfissional(atendimento.getAtendimentoProfissional(), emAtendimento))
                           .ifTrue(!isRevisao)
                        .build();

        // Reached only when the intern/awaiting-revision case above did not return early.
        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimento.getId().toString())
                        .detalhes(detalhes).build()
                , userPrincipal
        );
    }


    /**
     * Only the VACINACAO type changes the wording; any other type gets the generic sentence.
     */
    public void auditCancelarAtendimento(final Atendimento atendimento, final UserPrincipal userPrincipal, final Long tipoAtendProfId ) {

        final boolean isVacinacao = TipoAtendimentoProfissionalEnum.getById(tipoAtendProfId) == VACINACAO;

        doAuditCancelarAtendimento(userPrincipal, atendimento, isVacinacao);

    }

    protected void doAuditCancelarAtendimento( final UserPrincipal userPrincipal, final Atendimento atendimento, final boolean isVacinacao) {
        final String fraseInicioAtendimento = isVacinacao
                ? "Atendimento de vacinação cancelado"
                : "Atendimento cancelado";

        // In String.format, %n is the platform line separator, so the layout matches the other
        // events except for a space after the first sentence.
        final AuditoriaEventoDto auditoriaDto =
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimento.getId().toString())
                        .detalhes(String.format("%s %n%n%s", fraseInicioAtendimento, getDescricaoAlteracaoAtendimento(atendimento)
                        ))
                        .build();
        auditoriaService.audit(auditoriaDto, userPrincipal);
    }




    /**
     * getReference may return an unloaded proxy; its state is fetched when
     * getDescricaoAlteracaoAtendimento reads it. The code is built from atendimentoId directly.
     */
    public void auditInformarNaoAguardou(final Long atendimentoId, final UserPrincipal userPrincipal) {
        final Atendimento atendimento = dao.getReference(Atendimento.class, atendimentoId);

        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimentoId.toString())
                        .detalhes(
                                "Cidadão não aguardou na lista de atendimento"
                                        + System.lineSeparator()
                                        + System.lineSeparator()
                                        + getDescricaoAlteracaoAtendimento(atendimento)
                        )
                        .build(),
                userPrincipal
        );
    }

    /**
     * Same layout as auditInformarNaoAguardou; only the first sentence differs, recording that the
     * citizen came back to the list.
     */
    public void auditCancelarNaoAguardou(final Long atendimentoId, final UserPrincipal userPrincipal) {
        final Atendimento atendimento = dao.getReference(Atendimento.class, atendimentoId);

        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimentoId.toString())
                        .detalhes(
                                "Cidadão retornou na lista de atendimento"
                                        + System.lineSeparator()
                                        + System.lineSeparator()
                                        + getDescricaoAlteracaoAtendimento(atendimento)
                        )
                        .build(),
                userPrincipal
        );
    }

    /**
     * No codigoRegistroAfetado is set; the citizen id appears only inside the details text.
     */
    public void auditExcluirAtendimento(final Long cidadaoId, final UserPrincipal userPrincipal) {
        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .detalhes(
                                "Exclusão na lista de atendimento do cidadão"
                                        + System.lineSeparator()
                                        + System.lineSeparator()
                                        + "Exclusão na Lista de Atendimento, com cidadão de ID: "
                                        + cidadaoId.toString()
                        )
                        .build(),
                userPrincipal
        );
    }

    /**
     * Takes a reference rather than a loaded entity and delegates, passing the id separately for
     * the record code.
     */
    public void auditEditarAtendimento(final Long atendimentoId, final UserPrincipal userPrincipal) {

        final Atendimento atendimento = dao.getReference(Atendimento.class, atendimentoId);

        doAuditEditarAtendimento(atendimentoId, atendimento, userPrincipal);

    }

    /**
     * The first sentence begins with the UPDATE action's description from AuditoriaTipoAcao.
     */
    protected void doAuditEditarAtendimento(final Long atendimentoId, final Atendimento atendimento, final UserPrincipal userPrincipal) {
        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                        .codigoRegistroAfetado(atendimentoId.toString())
                        .detalhes(
                                AuditoriaTipoAcao.UPDATE.getDescription()
                                        + " na lista de atendimento do cidadão"
                                        + System.lineSeparator()
                                        + System.lineSeparator() + getDescricaoAlteracaoAtendimento(atendimento)
                        )
                        .build(),
                userPrincipal
        );
    }

    /**
     * Returns "" unless a professional attendance exists and emAtendimento is false; thanks to the
     * short-circuit, emAtendimento is unboxed only when the professional attendance is non-null.
     * The start date printed is Instant.now() at audit time, not a stored value, and each %d
     * argument must be an integer type.
     */
    private static String getDescricaoCriacaoAtendimentoProfissional(final AtendimentoProfissional atendimentoProfissional, final Boolean emAtendimento) {
        if (atendimentoProfissional != null && !emAtendimento) {
            return
                    new DetalhesAuditoriaEventoBuilder()
                            .appendFormat("Criação de Atendimento Profissional de ID '%d' ", atendimentoProfissional.getId())
                            .appendFormat("com: Id da lotação: '%d', ", atendimentoProfissional.getLotacao().getId())
                            .appendFormat("Id do atendimento: '%d', ", atendimentoProfissional.getAtendimento().getId())
                            .append("data de início: ").append(Instant.now()).append(" ")
                            .appendFormat("Id do status de atendimento profissional: '%d'.", atendimentoProfissional.getStatusAtendimentoProfissional().getId()
                            ).build();

        } else {
            return "";
        }
    }

    /**
     * Needs both a professional attendance and a revision status; otherwise returns "". The
     * estagio of the professional attendance is dereferenced, so it must be set in that case.
     */
    private static String getRegistroAtendimentoProfissionalEstagiario(final Atendimento atendimento) {
        if (atendimento.getAtendimentoProfissional() != null && atendimento.getStatusRevisaoAtendimento() != null) {
            final Long estagioId = atendimento.getAtendimentoProfissional().getEstagio().getId();
            return
                    new DetalhesAuditoriaEventoBuilder()
                            .appendFormat("Registro no Atendimento Profissional de ID %s com: %n<Registrado por estagiário de ID %s>.",
                                    atendimento.getAtendimentoProfissional().getId(),
                                    estagioId)
                            .appendLine()
                            .appendLine()
                          .appendFormat("Alteração de atendimento de ID %s, com: ", atendimento.getId())
                            .appendLine()
                          .appendFormat("Sub-status do Atendimento: %s.", atendimento.getStatusRevisaoAtendimento().getNome())
                            .appendLine()
                            .build();
        } else {
            return "";
        }
    }

    /**
     * Both collaborators are injected through this constructor and never reassigned.
     */
    public AtendimentoAuditor(final AuditoriaService auditoriaService, final DAO dao) {
        this.auditoriaService = auditoriaService;
        this.dao = dao;
    }

}
