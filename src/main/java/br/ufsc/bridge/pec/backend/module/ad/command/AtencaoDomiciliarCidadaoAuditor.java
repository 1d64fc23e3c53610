/*
 * Builds and records audit events for home-care actions: printing the report, an action on a
 * citizen's home-care entry, and creating or editing that entry. Each public method builds a text
 * with DetalhesAuditoriaEventoBuilder and passes an ACAO event to AuditoriaService, together with
 * the user. The two citizen methods also set the citizen id as the affected record. For a creation
 * the text lists the filled input fields. For an edit it lists only fields whose stored value
 * differs from the input, using the two appendFormat helpers. Entities are read through the DAO,
 * so the state stored at call time decides what counts as changed.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder;
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoFieldListBuilder;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.ad.model.AtencaoDomiciliarCidadaoInput;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class AtencaoDomiciliarCidadaoAuditor {

    private final DAO dao;
    private final AuditoriaService auditoriaService;

    /**
     * The report event names no affected record, only the action text.
     */
    public void auditRelatorioAD(UserPrincipal userPrincipal) {
        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(AuditoriaEventosTipoEnum.ACAO)
                        .detalhes("Impressão do relatório de atenção domiciliar")
                        .build(),
                userPrincipal
        );
    }

    /**
     * The citizen id is not on the home-care record itself. It is reached by loading the record,
     * then its prontuario, and reading getCidadaoId there.
     */
    public void auditAcaoCidadaoAD(Long atencaoDomiciliarCidadaoID,
                                   AuditoriaTipoAcao acao,
                                   UserPrincipal userPrincipal) {
        final AtencaoDomiciliarCidadao cidadaoAD = (AtencaoDomiciliarCidadao) dao.safeFind(AtencaoDomiciliarCidadao.class, atencaoDomiciliarCidadaoID);
        final Prontuario prontuario = (Prontuario) dao.safeFind(Prontuario.class, cidadaoAD.getProntuario().getId());

        var message = new DetalhesAuditoriaEventoBuilder();
        message.appendFormat("%s na lista de atenção domiciliar do cidadão", acao.getDescription())
                .appendLine()
                .appendFormat("Cidadão de ID '%d'", prontuario.getCidadaoId());

        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(AuditoriaEventosTipoEnum.ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CIDADAO)
                        .codigoRegistroAfetado(prontuario.getCidadaoId().toString())
                        .detalhes(message.toString().trim())
                        .build(),
                userPrincipal
        );
    }

    /**
     * The input's id decides the action: a null id means the entry is being created, and any other
     * id means it is being updated. The message always opens with the action line and the citizen
     * id, and the create or edit details follow.
     */
    public void auditAcaoCidadaoAD(Long atencaoDomiciliarCidadaoID,
                                   UserPrincipal userPrincipal,
                                   AtencaoDomiciliarCidadaoInput input) {
        AuditoriaTipoAcao acao = input.getId() == null ? AuditoriaTipoAcao.CREATE : AuditoriaTipoAcao.UPDATE;
        Cidadao cidadao = (Cidadao) dao.safeFind(Cidadao.class, input.getCidadaoId());
        var message = new DetalhesAuditoriaEventoBuilder();
        message = message.appendFormat("%s na lista de atenção domiciliar do cidadão", acao.getDescription())
                .appendLine()
                .appendFormat("Cidadão de ID '%d'", cidadao.getId());

        // On update the stored record is loaded so its old values can be compared with the input.
        // On create there is nothing to compare, so only the input is described.
        if (acao.equals(AuditoriaTipoAcao.CREATE)) {
            message = message.appendLine(this.detalhesSaveCidadaoAD(input));
        } else {
            final AtencaoDomiciliarCidadao cidadaoAD = (AtencaoDomiciliarCidadao) dao.safeFind(AtencaoDomiciliarCidadao.class, atencaoDomiciliarCidadaoID);
            message = message.appendLine(this.detalhesEditCidadaoAD(cidadaoAD, input, cidadao));
        }

        auditoriaService.audit(
                AuditoriaEventoDto.builder()
                        .tipo(AuditoriaEventosTipoEnum.ACAO)
                        .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CIDADAO)
                        .codigoRegistroAfetado(cidadao.getId().toString())
                        .detalhes(message.toString().trim())
                        .build(),
                userPrincipal
        );
    }

    /**
     * Each field passes through the three-argument appendFormat, so a null or empty value adds
     * neither its line break nor its text. Enum-like fields fall back to "" when null, and are
     * skipped for the same reason.
     */
    protected String detalhesSaveCidadaoAD(AtencaoDomiciliarCidadaoInput input) {
        final var detalhes = new DetalhesAuditoriaEventoBuilder();

        this.appendFormat(detalhes, "Data de admissão: %s", this.getFormattedDate(input.getDataAdmissao()));
        this.appendFormat(detalhes, "Modalidade: %s", input.getModalidade() != null ?
                input.getModalidade().getDescricao() : "");
        this.appendFormat(detalhes, "Procedência: %s", input.getProcedencia() != null ?
                input.getProcedencia().getDescricao() : "");
        this.appendFormat(detalhes, "Especificação da procedência: %s", input.getProcedenciaEspecificacao());
        this.appendFormat(detalhes, "Conduta/Desfecho: %s",
                input.getCondutaDesfecho() != null ? input.getCondutaDesfecho().getDescricao() : "");

        this.appendFormat(detalhes, "Cidadão responsável", input.getNomeResponsavel());
        this.appendFormat(detalhes, "Não possui cuidador: %s", input.getNaoPossuiCuidador());
        this.appendFormat(detalhes, "Cidadão cuidador", input.getNomeCuidador());
        this.appendFormat(detalhes, "Tipo de cuidador: %s", input.getRelacaoCidadaoCuidador() != null
                ? input.getRelacaoCidadaoCuidador().getDescricao() : "");

        // When the input points to the home-care entry of a deceased citizen, that citizen's id is
        // appended in its own block. The path is entry, then prontuario, then cidadao.
        if (input.getCidadaoAdEmObitoId() != null) {
            AtencaoDomiciliarCidadao cidadaoAdEmObito = (AtencaoDomiciliarCidadao) dao
                    .safeFind(AtencaoDomiciliarCidadao.class, input.getCidadaoAdEmObitoId());
            Cidadao cidadaoEmObito = (Cidadao) dao.find(Cidadao.class, cidadaoAdEmObito.getProntuario().getCidadao().getId());
            detalhes.appendLine().appendLine("Cidadão em óbito: ")
                    .appendLine("Cidadão de ID '" + cidadaoEmObito.getId() + "'");
        }

        return detalhes.toString();
    }

    /**
     * Every line comes from the four-argument appendFormat, which writes "title de old para new"
     * or "title para new", and only when the value changed. Stored dates are converted with
     * DateUtils.asLocalDate, so both sides are formatted the same way before comparing.
     */
    protected String detalhesEditCidadaoAD(AtencaoDomiciliarCidadao cidadaoAD,
                                           AtencaoDomiciliarCidadaoInput input,
                                           Cidadao cidadao) {
        final var detalhes = new DetalhesAuditoriaEventoBuilder();

        this.appendFormat(detalhes, "Data de admissão alterada",
                this.getFormattedDate(DateUtils.asLocalDate(cidadaoAD.getDataAdmissao())),
                this.getFormattedDate(input.getDataAdmissao()));

        this.appendFormat(detalhes, "Modalidade do cidadão alterada",
                cidadaoAD.getModalidade().getTipoADModalidade().getDescricao(),
                input.getModalidade().getDescricao());

        // Procedence is compared only when the input carries one. A missing stored origin becomes
        // "", which makes the line read "... alterada para <new>".
        if (input.getProcedencia() != null) {
            this.appendFormat(detalhes, "Procedência do cidadão alterada",
                    cidadaoAD.getOrigem() != null
                            ? cidadaoAD.getOrigem().getAtencaoDomiciliarOrigemDbEnum().getDescricao() : "",
                    input.getProcedencia().getDescricao());
        }

        this.appendFormat(detalhes, "Especificação da procedência do cidadão alterada",
                cidadaoAD.getEspecificacaoOrigem(), input.getProcedenciaEspecificacao());
        this.appendFormat(detalhes, "Conduta/Desfecho do cidadão alterada",
                cidadaoAD.getDestino().getTipoCondutaDesfecho().getDescricao(),
                input.getCondutaDesfecho().getDescricao());

        this.appendFormat(detalhes, "Data de saída alterada",
                this.getFormattedDate(DateUtils.asLocalDate(cidadaoAD.getDataSaida())),
                this.getFormattedDate(input.getDataSaida()));
        this.appendFormat(detalhes, "Data de óbito alterada",
                this.getFormattedDate(DateUtils.asLocalDate(cidadaoAD.getDataRegistroObito())),
                this.getFormattedDate(input.getDataObito()));
        this.appendFormat(detalhes, "Número do documento de óbito alterado",
                cidadaoAD.getNumeroDocumentoObito(), input.getNumeroDO());

        // The responsible person and caregiver data live on the Cidadao entity, not on the
        // home-care record. That is why the citizen passed in is compared here.
        this.detalhesEditResponsavel(detalhes, input, cidadao);
        this.detalhesEditCuidador(detalhes, input, cidadao);

        return detalhes.toString();
    }

    protected void detalhesEditResponsavel(DetalhesAuditoriaEventoBuilder detalhes,
                                           AtencaoDomiciliarCidadaoInput input, Cidadao cidadao) {
        this.appendFormat(detalhes, "%s", getOutrosDetalhesEditResponsavel(input, cidadao));
    }

    /**
     * The method compares name, birth date and document separately. The stored document is the
     * CPF, or the CNS when the CPF is null, via firstNonNull, and it is checked against the single
     * input field. If all three match, the ifTrue(alterouAlgo) guard leaves the result empty, and
     * the caller's "%s" appendFormat then adds nothing.
     */
    @NotNull
    protected static String getOutrosDetalhesEditResponsavel(AtencaoDomiciliarCidadaoInput input, Cidadao cidadao) {

        boolean alterouNome = !Objects.equals(cidadao.getNomeResponsavel(), input.getNomeResponsavel());
        boolean alterouNasc = !Objects.equals(DateUtils.asLocalDate(cidadao.getDtNascimentoResponsavel()),
                input.getDataNascimentoResponsavel());
        boolean alterouCpfCns = !Objects.equals(ObjectUtils.firstNonNull(cidadao.getNuCpfResponsavel(),
                        cidadao.getNuCNSResponsavel()),
                input.getCpfCnsResponsavel());
        boolean alterouAlgo = alterouNome || alterouNasc || alterouCpfCns;

        return new DetalhesAuditoriaEventoBuilder()
                .appendFieldList(null,
                        builder -> getCamposEdit(builder, alterouNome, alterouNasc, alterouCpfCns), null, false)
                .append(" do cidadão responsável")
                .ifTrue(alterouAlgo)
                .toString();
    }

    /**
     * The caregiver type falls back to "" on both sides. A missing type on only one side is then
     * reported as a change, but two missing types are not.
     */
    protected void detalhesEditCuidador(DetalhesAuditoriaEventoBuilder detalhes, AtencaoDomiciliarCidadaoInput input, Cidadao cidadao) {
        String cidadaoTipoCuidador = cidadao.getTipoCuidador() != null ? cidadao.getTipoCuidador().getDescricao() : "";
        String inputTipoCuidador = input.getRelacaoCidadaoCuidador() != null ?
                input.getRelacaoCidadaoCuidador().getDescricao() : "";

        this.appendFormat(detalhes, "Não possui cuidador alterado",
                cidadao.getNaoPossuiCuidador(), input.getNaoPossuiCuidador());
        this.appendFormat(detalhes, "%s",
                getOutrosDetalhesEditCuidador(input, cidadao));
        this.appendFormat(detalhes, "Relação com o cidadão alterado",
                cidadaoTipoCuidador, inputTipoCuidador);
    }

    /**
     * This mirrors the responsible-person check, using the caregiver fields and the suffix " do
     * cidadão cuidador".
     */
    @NotNull
    protected static String getOutrosDetalhesEditCuidador(AtencaoDomiciliarCidadaoInput input, Cidadao cidadao) {
        boolean alterouNome = !Objects.equals(cidadao.getNomeCuidador(), input.getNomeCuidador());
        boolean alterouNasc = !Objects.equals(DateUtils.asLocalDate(cidadao.getDtNascimentoCuidador()),
                input.getDataNascimentoCuidador());
        boolean alterouCpfCns = !Objects.equals(ObjectUtils.firstNonNull(cidadao.getNuCpfCuidador(),
                        cidadao.getNuCNSCuidador()),
                input.getCpfCnsCuidador());
        boolean alterouAlgo = alterouNome || alterouNasc || alterouCpfCns;

        return new DetalhesAuditoriaEventoBuilder()
                .appendFieldList(null,
                        builder -> getCamposEdit(builder, alterouNome, alterouNasc, alterouCpfCns), null, false)
                .append(" do cidadão cuidador")
                .ifTrue(alterouAlgo)
                .toString();
    }

    /**
     * Each label is added only when its flag is set. For example, a changed name and document with
     * the same birth date keep "Nome" and "CPF/CNS".
     */
    private static DetalhesAuditoriaEventoFieldListBuilder getCamposEdit(DetalhesAuditoriaEventoFieldListBuilder builder,
                                                                         boolean alterouNome, boolean alterouNasc,
                                                                         boolean alterouCpfCns) {
        builder.add("Nome").ifTrue(alterouNome)
                .add("CPF/CNS").ifTrue(alterouCpfCns)
                .add("Data de Nascimento").ifTrue(alterouNasc);
        return builder;
    }

    /**
     * The line break and the formatted text are each guarded by ifNotNullNorEmpty on the same
     * value, so both appear or neither does. With a null value, "Modalidade: %s" therefore leaves
     * no trace.
     */
    protected <T> void appendFormat(DetalhesAuditoriaEventoBuilder detalhesBuilder, String titleFormat, T value) {
        detalhesBuilder.appendLine().ifNotNullNorEmpty(value);
        detalhesBuilder.appendFormat(titleFormat, value).ifNotNullNorEmpty(value);
    }

    /**
     * ObjectUtils.isEmpty treats null, "" and empty collections, maps, arrays and Optional as
     * empty. An empty old value turns the entry into "title para %s", which is dropped if the new
     * value is empty too.
     */
    protected <T, V> void appendFormat(DetalhesAuditoriaEventoBuilder detalhesBuilder, String title, T oldValue, V newValue) {
        if (ObjectUtils.isEmpty(oldValue)) {
            String novoValorFormat = title + " para %s";
            this.appendFormat(detalhesBuilder, novoValorFormat, newValue);
        } else {
            // An empty new value is made null so that it compares as different from the non-empty
            // old value. For example, old "A" and new "" print as "title de A para null".
            newValue = ObjectUtils.isEmpty(newValue) ? null : newValue;

            String valorAlteradoFormat = title + " de %s para %s";
            // The line break and the text share the ifNotEqual guard, so unchanged pairs add
            // nothing. For example, old "A" and new "B" print "title de A para B".
            detalhesBuilder.appendLine().ifNotEqual(oldValue, newValue);
            detalhesBuilder
                    .appendFormat(valorAlteradoFormat, oldValue, newValue)
                    .ifNotEqual(oldValue, newValue);
        }
    }

    /**
     * A null date yields null, which the appendFormat helpers treat as empty.
     */
    private String getFormattedDate(LocalDate localDate) {
        if (localDate == null) return null;
        // The date is placed at the start of the day in the system zone and formatted in the same
        // zone, so the time part always reads 00:00.
        final Instant instant = localDate.atStartOfDay(ZoneId.systemDefault()).toInstant();
        return DateTimeFormatter
                .ofPattern("dd/MM/yyyy HH:mm")
                .withLocale(Locale.getDefault())
                .withZone(ZoneId.systemDefault())
                .format(instant);
    }
}
