/*
 * Checks a home-care (atenção domiciliar) registration input, for a new record or an edit, and
 * returns one Validator holding every error found. validate first runs rules that look only at the
 * input: required fields, dates not after today, distinct CID10 ids, and the responsible and
 * caregiver data. If any of those fail it stops there, so later steps can rely on the citizen id,
 * admission date, modality and outcome being present. It then loads the citizen once and passes it
 * to the new-record or edit checks, the modality checks, the outcome checks and the
 * CID10-versus-sex checks. All findings go into the one Validator passed through every method.
 */
package br.ufsc.bridge.pec.backend.module.ad.validator;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum;
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.ad.command.AtencaoDomiciliarCidadaoLoad;
import br.ufsc.bridge.pec.backend.module.ad.model.AtencaoDomiciliarCidadaoInput;
import br.ufsc.bridge.pec.backend.module.ad.model.MAtencaoDomiciliarCidadaoInput;
import br.ufsc.bridge.pec.backend.module.ad.service.AtencaoDomiciliarService;
import br.ufsc.bridge.pec.backend.module.cid10.command.Cid10ByIdQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByIdQuery;
import br.ufsc.bridge.pec.backend.validation.PecRules;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.enums.Sexo;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

/**
 * A Spring bean whose five collaborators come in through the Lombok-generated constructor. It
 * keeps no per-call state; everything a check needs travels in its parameters.
 */
@Component
@AllArgsConstructor
public class AtencaoDomiciliarCidadaoInputValidator {

    /**
     * User-facing messages. The two containing %s are filled with String.format: one with the
     * deceased citizen's name, the other with the INE and name of the team already responsible.
     */
    public static final String MSG_ERRO_DT_ADM_BEFORE_DT_NASC = "Data anterior a data de nascimento do cidadão.";
    public static final String MSG_ERRO_EDIT_NAO_PERMANENCIA = "Os cuidados da atenção domiciliar para o cidadão já foram encerrados, portanto não pode ser editado.";
    public static final String MSG_ERRO_EDIT_CIDADAO_DIFERENTE = "O registro do cidadão em atenção domiciliar não pode ter o cidadão alterado.";
    public static final String MSG_ERRO_EDIT_CID_OBITO_DIFERENTE = "O cidadão em óbito não pode ser alterado em uma edição.";
    public static final String MSG_ERRO_EDIT_MODALIDADE_POSOB = "O registro do cidadão em atenção domiciliar de modalidade pós-óbito não pode ter sua modalidade alterada.";
    public static final String MSG_ERRO_EDIT_MODALIDADE_AD123 = "O registro do cidadão em atenção domiciliar de modalidade AD1, AD2 ou AD3 não pode ter sua modalidade alterada para pós-óbito.";
    public static final String MSG_ERRO_MODALIDADE_INELEGIVEL = "A modalidade inelegível não é aceita no cadastro de um cidadão em atenção domiciliar.";
    public static final String MSG_ERRO_PERMANENCIA_CID_MORTO = "O cidadão %s faleceu e não pode ser inserido em atenção domiciliar.";
    public static final String MSG_ERRO_CIDADAO_JA_EM_AD = "Cidadão já está em AD, sob a responsabilidade da equipe: %s - %s.";

    /**
     * Shared message of the or-rule used for both the responsible person's and the caregiver's
     * document, so either a valid CPF or a valid CNS passes.
     */
    public static final String MSG_ERRO_CPF_CNS = "CPF ou CNS inválido.";
    /**
     * Returned by the rule built in idDiferenteDe when a secondary CID10 id equals the id it is
     * compared against.
     */
    public static final String MSG_ERRO_CID10_REPETIDO = "Não é permitido CID10 repetidos.";
    public static final String MSG_ERRO_AD_CONDUTA_VIVO = "O registro de atenção domiciliar não possui conduta óbito.";
    public static final String MSG_ERRO_CID_IGUAL_CID_OBITO =
            "O cidadão em óbito não pode ser o mesmo do cidadão em atenção domiciliar.";
    public static final String MSG_ERRO_AD_CIDADAO_INEXISTENTE =
            "O registro de atenção domiciliar não foi encontrado para o id indicado.";
    public static final String MSG_ERRO_CID_OBITO_INEXISTENTE =
            "O cidadão em óbito não existe.";
    public static final String MSG_ERRO_DTSAIDA_ANTERIOR_DTADMISSAO =
            "A data de saída não pode ser anterior a data de admissão.";
    public static final String MSG_ERRO_DTOBITO_ANTERIOR_DTADMISSAO =
            "A data de óbito não pode ser anterior a data de admissão.";
    public static final String MSG_ERRO_DTOBITO_ANTERIOR_ULTIMA_VISITA =
            "A data de óbito não pode ser anterior a data de última visita.";
    public static final String MSG_ERRO_DTADMISSAO_POSTERIOR_ULTIMA_VISITA =
            "A data de admissão não pode ser posterior a data de última visita.";
    public static final String MSG_ERRO_DTSAIDA_ANTERIOR_ULTIMA_VISITA =
            "A data de saída não pode ser anterior a data da última visita.";
    public static final String MSG_ERRO_DTADMISSAO_ANTERIOR_OBITO_POSOBITO =
            "Data de admissão deve ser maior ou igual à data de óbito do cidadão em óbito.";
    public static final String MSG_ERRO_CID10_DE_SEXO_DIFERENTE = "O cidadão não pode cadastrar este CID10.";

    /**
     * The service lists a citizen's AD records by outcome, and the load command fetches one AD
     * record by id or returns null. The two queries fetch a citizen and a CID10, and the DAO
     * resolves Prontuario and Equipe references.
     */
    private final AtencaoDomiciliarService atencaoDomiciliarService;
    private final AtencaoDomiciliarCidadaoLoad atencaoDomiciliarCidadaoLoad;
    private final CidadaoByIdQuery cidadaoByIdQuery;
    private final Cid10ByIdQuery cid10ByIdQuery;
    private final DAO dao;

    /**
     * Entry point. It returns the same Validator it fills, so callers inspect that object for
     * errors.
     */
    public Validator<AtencaoDomiciliarCidadaoInput> validate(AtencaoDomiciliarCidadaoInput input) {

        final Validator<AtencaoDomiciliarCidadaoInput> validator =
                Validator.of(input);
        // First phase: rules that need only the input itself, with no stored data.
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.cidadaoId, Rules.required);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataAdmissao, Rules.required);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataAdmissao, Rules.beforeEqualToday);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.modalidade, Rules.required);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.cid10PrincipalId, Rules.required);
        // Each secondary CID10 must differ from the principal, and the second must also differ
        // from the first. Example: principal 10 and secondary1 10 puts MSG_ERRO_CID10_REPETIDO on
        // secondary1. Empty secondaries pass, because the rule only fails on a non-null reference
        // that equals the value.
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.cid10Secundario1Id,
                idDiferenteDe(input.getCid10PrincipalId()));
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.cid10Secundario2Id,
                idDiferenteDe(input.getCid10PrincipalId()));
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.cid10Secundario2Id,
                idDiferenteDe(input.getCid10Secundario1Id()));
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.condutaDesfecho, Rules.required);

        // procedenciaEspecificacao is capped at 100 characters; procedencia itself is required or
        // forbidden later, depending on the modality.
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.procedenciaEspecificacao, Rules.maxLength(100));

        validateResponsavelCuidador(input, validator);
        // Early return. Later steps call methods on cidadaoId, dataAdmissao, modalidade and
        // condutaDesfecho without null checks. Any earlier error, even one on a caregiver field,
        // also skips all checks that use stored data.
        if (!validator.isValid()) {
            return validator;
        }

        // Loaded once and shared by the birth-date, new-record, modality and CID10 checks. Its
        // birth date and sex are used without null checks.
        Cidadao cidadao = this.cidadaoByIdQuery.execute(input.getCidadaoId());
        validateDtAdmissaoDtNascimentoCidadao(input, validator, cidadao);

        // A null id marks a new record; otherwise the input edits the stored AD record with that
        // id.
        if (input.getId() == null) {

            validateNovoRegistro(input, validator, cidadao);
        } else {
            validateEdicao(input, validator);
        }

        // These three run after the branch for both new and edited records, so edit errors and
        // modality or outcome errors can be reported together.
        validateModalidade(input, validator, cidadao);

        validateCondutaDesfecho(input, validator);

        validateCid10ComSexoCidadao(input, validator, cidadao);

        return validator;
    }

    /**
     * Sex compatibility of the CID10 codes is enforced only when the citizen's sex is MASCULINO or
     * FEMININO and no gender identity is recorded; any other case skips all three CID10 fields.
     * Example: a FEMININO citizen with no identity and a principal CID10 restricted to MASCULINO
     * gets an error on cid10PrincipalId.
     */
    protected void validateCid10ComSexoCidadao(final AtencaoDomiciliarCidadaoInput input,
                                               final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                               final Cidadao cidadao) {

        if ((cidadao.getSexo().equals(Sexo.MASCULINO)
                || cidadao.getSexo().equals(Sexo.FEMININO))
                && Objects.isNull(cidadao.getIdentidadeGeneroDbEnum())) {

            validateSexoCid10(validator, MAtencaoDomiciliarCidadaoInput.meta.cid10PrincipalId,
                    input.getCid10PrincipalId(), cidadao.getSexo());

            validateSexoCid10(validator, MAtencaoDomiciliarCidadaoInput.meta.cid10Secundario1Id,
                    input.getCid10Secundario1Id(), cidadao.getSexo());

            validateSexoCid10(validator, MAtencaoDomiciliarCidadaoInput.meta.cid10Secundario2Id,
                    input.getCid10Secundario2Id(), cidadao.getSexo());
        }
    }

    /**
     * The responsible-person fields get the same format rules as the caregiver's: name format, at
     * most 70 characters, a birth date that is valid and not after today, and a CPF or CNS. These
     * apply whatever the caregiver flag says.
     */
    protected void validateResponsavelCuidador(final AtencaoDomiciliarCidadaoInput input,
                                               final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        validator.check(MAtencaoDomiciliarCidadaoInput.meta.nomeResponsavel, PecRules.nome);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.nomeResponsavel, Rules.maxLength(70));
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataNascimentoResponsavel,
                PecRules.dataNascimento);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataNascimentoResponsavel,
                Rules.beforeEqualToday);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.cpfCnsResponsavel,
                PecRules.or(MSG_ERRO_CPF_CNS, Rules.cpf, Rules.cns));

        // Boolean.TRUE.equals treats a null flag as false. So a missing flag means there is a
        // caregiver and the caregiver fields are format-checked; only an explicit true forces them
        // all to be empty.
        if (Boolean.TRUE.equals(input.getNaoPossuiCuidador())) {

            validator.check(MAtencaoDomiciliarCidadaoInput.meta.nomeCuidador, Rules.empty);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataNascimentoCuidador, Rules.empty);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.cpfCnsCuidador, Rules.empty);
            // relacaoCidadaoCuidador is constrained only here, where it must be empty; when there
            // is a caregiver this method gives it no rule.
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.relacaoCidadaoCuidador, Rules.empty);
        } else {
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.nomeCuidador, PecRules.nome);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.nomeCuidador, Rules.maxLength(70));
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataNascimentoCuidador,
                    PecRules.dataNascimento);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataNascimentoCuidador,
                    Rules.beforeEqualToday);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.cpfCnsCuidador,
                    PecRules.or(MSG_ERRO_CPF_CNS, Rules.cpf, Rules.cns));
        }
    }

    /**
     * Compares the admission date with the citizen's birth date converted to LocalDate. Admission
     * on the birth day passes, because isBefore is strict.
     */
    protected void validateDtAdmissaoDtNascimentoCidadao(final AtencaoDomiciliarCidadaoInput input,
                                                         final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                                         final Cidadao cidadao) {

        LocalDate dtNascimentoCidadao = DateUtils.asLocalDate(cidadao.getDataNascimento());
        if (input.getDataAdmissao().isBefore(dtNascimentoCidadao)
        ) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataAdmissao,
                    MSG_ERRO_DT_ADM_BEFORE_DT_NASC);
        }
    }

    /**
     * INELEGIVEL is rejected outright. AD1, AD2 and AD3 require a procedencia and forbid a link to
     * a deceased citizen's AD record; POS_OBITO is the reverse and also checks the linked record.
     * A modality outside these five adds nothing here.
     */
    protected void validateModalidade(final AtencaoDomiciliarCidadaoInput input,
                                      final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                      final Cidadao cidadao) {

        if (AtencaoDomiciliarModalidadeDbEnum.INELEGIVEL.equals(input.getModalidade())) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.modalidade,
                    MSG_ERRO_MODALIDADE_INELEGIVEL);
        }

        if (input.getModalidade().equals(AtencaoDomiciliarModalidadeDbEnum.MODALIDADE_AD_1)
                || input.getModalidade().equals(AtencaoDomiciliarModalidadeDbEnum.MODALIDADE_AD_2)
                || input.getModalidade().equals(AtencaoDomiciliarModalidadeDbEnum.MODALIDADE_AD_3)) {

            validator.check(MAtencaoDomiciliarCidadaoInput.meta.procedencia, Rules.required);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId, Rules.empty);
        }

        if (input.getModalidade().equals(AtencaoDomiciliarModalidadeDbEnum.POS_OBITO)) {

            validator.check(MAtencaoDomiciliarCidadaoInput.meta.procedencia, Rules.empty);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId, Rules.required);
            // Runs after the required check, so validateCidadaoEmObito can skip the lookup when
            // the link id is missing.
            validateCidadaoEmObito(input, validator, cidadao);
        }
    }

    /**
     * Two independent branches. PERMANENCIA forbids an exit date, and every other outcome requires
     * one. OBITO also requires a death date, while every other outcome forbids both the death date
     * and the DO number. Example: outcome OBITO needs both dataSaida and dataObito; PERMANENCIA
     * must leave dataSaida, dataObito and numeroDO empty.
     */
    protected void validateCondutaDesfecho(final AtencaoDomiciliarCidadaoInput input,
                                           final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        if (input.getCondutaDesfecho().equals(CondutaDesfechoDbEnum.PERMANENCIA)) {
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataSaida, Rules.empty);
        } else {
            validateDataSaida(input, validator);
        }

        if (input.getCondutaDesfecho().equals(CondutaDesfechoDbEnum.OBITO)) {
            validateObito(input, validator);
        } else {
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataObito, Rules.empty);
            validator.check(MAtencaoDomiciliarCidadaoInput.meta.numeroDO, Rules.empty);
        }

    }

    /**
     * The DO number is limited to 9 characters but is not required.
     */
    protected void validateObito(final AtencaoDomiciliarCidadaoInput input,
                                 final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataObito, Rules.required);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataObito, Rules.beforeEqualToday);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.numeroDO, Rules.maxLength(9));

        // The comparisons run only once dataObito is present and not after today, so
        // getDataObito() is non-null below.
        if (!validator.isValid(MAtencaoDomiciliarCidadaoInput.meta.dataObito)) {
            return;
        }

        validateDataObitoComDataAdmissao(input, validator);
        validateDataObitoComDataUltimaVisita(input, validator);
    }

    /**
     * A death on the admission day passes; a death one day before admission puts the error on
     * dataObito.
     */
    protected void validateDataObitoComDataAdmissao(final AtencaoDomiciliarCidadaoInput input,
                                                    final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        if (input.getDataObito().isBefore(input.getDataAdmissao())) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataObito,
                    MSG_ERRO_DTOBITO_ANTERIOR_DTADMISSAO);
        }
    }

    /**
     * Only an edit has a stored record to read a last visit from; for a new record the id is null,
     * getDataUltimaVisita returns null and the check is skipped. A death on the same day as the
     * last visit passes, since only a visit strictly after the death is an error.
     */
    protected void validateDataObitoComDataUltimaVisita(final AtencaoDomiciliarCidadaoInput input,
                                                        final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        LocalDate dataUltimaVisita = getDataUltimaVisita(input.getId());

        if (dataUltimaVisita == null) {
            return;
        }

        if (dataUltimaVisita.isAfter(input.getDataObito())) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataObito,
                    MSG_ERRO_DTOBITO_ANTERIOR_ULTIMA_VISITA);
        }
    }

    /**
     * Mirrors validateObito for the exit date: it must be present and not after today before it is
     * compared with the admission and last-visit dates.
     */
    protected void validateDataSaida(final AtencaoDomiciliarCidadaoInput input,
                                     final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataSaida, Rules.required);
        validator.check(MAtencaoDomiciliarCidadaoInput.meta.dataSaida, Rules.beforeEqualToday);

        if (!validator.isValid(MAtencaoDomiciliarCidadaoInput.meta.dataSaida)) {
            return;
        }

        validateDataSaidaComDataAdmissao(input, validator);
        validateUltimaVisitaComDataSaida(input, validator);

    }

    /**
     * An exit on the admission day passes, because isBefore is strict.
     */
    protected void validateDataSaidaComDataAdmissao(final AtencaoDomiciliarCidadaoInput input,
                                                    final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        if (input.getDataSaida().isBefore(input.getDataAdmissao())) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataSaida,
                    MSG_ERRO_DTSAIDA_ANTERIOR_DTADMISSAO);
        }
    }

    /**
     * Error when the stored last visit is later than the exit date; equal dates pass. The check is
     * skipped whenever getDataUltimaVisita returns null.
     */
    protected void validateUltimaVisitaComDataSaida(final AtencaoDomiciliarCidadaoInput input,
                                                    final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        LocalDate dataUltimaVisita = getDataUltimaVisita(input.getId());

        if (dataUltimaVisita == null) {
            return;
        }

        if (dataUltimaVisita.isAfter(input.getDataSaida())) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataSaida,
                    MSG_ERRO_DTSAIDA_ANTERIOR_ULTIMA_VISITA);
        }
    }

    /**
     * Loads the AD record linked as the deceased citizen's and runs three checks on it. Its
     * outcome must be OBITO, it must belong to a different citizen, and its death must not be
     * after this admission. A missing link id or a missing record stops the chain, since each
     * check reads the loaded record.
     */
    protected void validateCidadaoEmObito(final AtencaoDomiciliarCidadaoInput input,
                                          final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                          final Cidadao cidadao) {

        if (!validator.isValid(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId)) {
            return;
        }

        AtencaoDomiciliarCidadao cidadaoAdEmObito =
                this.atencaoDomiciliarCidadaoLoad.execute(input.getCidadaoAdEmObitoId());

        if (cidadaoAdEmObito == null) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId,
                    MSG_ERRO_CID_OBITO_INEXISTENTE);
            return;
        }

        validateDestinoCidadaoEmObito(cidadaoAdEmObito, validator);

        validateCidadaoIgualCidadaoEmObito(cidadaoAdEmObito, cidadao, validator);

        validateDataAdmissaoComDataObito(cidadaoAdEmObito, input, validator);

    }

    /**
     * Compares ids because the stored outcome is an object with its own id, not the enum constant
     * itself.
     */
    protected void validateDestinoCidadaoEmObito(final AtencaoDomiciliarCidadao cidadaoAdEmObito,
                                                 final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        if (!cidadaoAdEmObito.getDestino().getId().equals(CondutaDesfechoDbEnum.OBITO.getId())) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId,
                    MSG_ERRO_AD_CONDUTA_VIVO);
        }
    }

    /**
     * Reaches the linked record's citizen through its Prontuario. A POS_OBITO registration must be
     * for someone other than the deceased citizen.
     */
    protected void validateCidadaoIgualCidadaoEmObito(final AtencaoDomiciliarCidadao cidadaoAdEmObito,
                                                      final Cidadao cidadao,
                                                      final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        Prontuario prontuarioObito = dao.safeFind(Prontuario.class, cidadaoAdEmObito.getProntuario().getId());

        if (prontuarioObito.getCidadao().getId().equals(cidadao.getId())) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId,
                    MSG_ERRO_CID_IGUAL_CID_OBITO);
        }

    }

    /**
     * Admission must be on or after the deceased citizen's recorded death date. Example: a death
     * registered the day after this admission puts the error on dataAdmissao; the same day passes.
     */
    protected void validateDataAdmissaoComDataObito(final AtencaoDomiciliarCidadao cidadaoAdEmObito,
                                                    final AtencaoDomiciliarCidadaoInput input,
                                                    final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        // A linked record without a death date has already been flagged by the outcome check.
        if (cidadaoAdEmObito.getDataRegistroObito() == null) {
            return;
        }

        LocalDate dataObito = DateUtils.asLocalDate(cidadaoAdEmObito.getDataRegistroObito());

        if (dataObito.isAfter(input.getDataAdmissao())) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataAdmissao,
                    MSG_ERRO_DTADMISSAO_ANTERIOR_OBITO_POSOBITO);
        }

    }

    /**
     * The returned lambda yields the message on a clash and null otherwise. A null reference makes
     * it always pass, and a null value never equals a non-null reference.
     */
    protected Rule<Long> idDiferenteDe(Long idReferencia) {

        return idCid10 -> {

            if (idReferencia != null && idReferencia.equals(idCid10)) {
                return MSG_ERRO_CID10_REPETIDO;
            }
            return null;
        };
    }

    /**
     * Both checks add errors only when the new record's outcome is PERMANENCIA; a record created
     * with a closing outcome passes them.
     */
    protected void validateNovoRegistro(final AtencaoDomiciliarCidadaoInput input,
                                        final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                        final Cidadao cidadao) {

        boolean isCondutaPermanencia = CondutaDesfechoDbEnum.PERMANENCIA.equals(input.getCondutaDesfecho());
        validateCidadaoFalecido(isCondutaPermanencia, cidadao, validator);
        validateCidadaoJaEmAd(isCondutaPermanencia, cidadao, validator);
    }

    protected void validateCidadaoFalecido(final boolean isCondutaPermanencia,
                                           final Cidadao cidadao,
                                           final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        // Added with validator.error, so the message is not attached to any field.
        if (isCondutaPermanencia && cidadao.getFaleceu()) {

            String msgError = String.format(MSG_ERRO_PERMANENCIA_CID_MORTO, cidadao.getNome());
            validator.error(msgError);
        }
    }

    protected void validateCidadaoJaEmAd(final boolean isCondutaPermanencia,
                                         final Cidadao cidadao,
                                         final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        // The lookup runs before the outcome test, so it happens for every new record. Only the
        // first open record in the list is reported, with its team resolved so the message can
        // show the INE and name.
        List<AtencaoDomiciliarCidadao> listCidadaoAdPermanencia =
                this.atencaoDomiciliarService.loadByCidadaoId(cidadao.getId(),
                        CondutaDesfechoDbEnum.PERMANENCIA);

        if (isCondutaPermanencia && !listCidadaoAdPermanencia.isEmpty()) {

            AtencaoDomiciliarCidadao cidadaoAdExistente = listCidadaoAdPermanencia.get(0);
            Equipe equipe = dao.safeFind(Equipe.class, cidadaoAdExistente.getEquipe().getId());

            String msgErro = String.format(MSG_ERRO_CIDADAO_JA_EM_AD, equipe.getIne(), equipe.getNome());
            validator.error(msgErro);
        }

    }

    /**
     * An edit must target an existing record; if it is missing, the rest is skipped because every
     * later check reads the loaded record. Otherwise it checks, in order: the stored record is
     * still open, the citizen is unchanged, a POS_OBITO link is unchanged, the modality does not
     * move into or out of POS_OBITO, and the admission is not after the last visit.
     */
    protected void validateEdicao(final AtencaoDomiciliarCidadaoInput input,
                                  final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        AtencaoDomiciliarCidadao adCidadaoEditado = this.atencaoDomiciliarCidadaoLoad.execute(input.getId());

        if (adCidadaoEditado == null) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.id,
                    MSG_ERRO_AD_CIDADAO_INEXISTENTE);
            return;
        }

        validateCondutaNaEdicao(adCidadaoEditado, validator);

        validateCidadaoIdNaEdicao(adCidadaoEditado, input, validator);

        // Taken from the stored record, not from the input, so the checks below compare the old
        // modality with the new one.
        boolean isModalidadePosObito = adCidadaoEditado.getModalidade().getId()
                .equals(AtencaoDomiciliarModalidadeDbEnum.POS_OBITO.getId());
        validateCidadaoAdEmPosObitoNaEdicao(isModalidadePosObito, adCidadaoEditado, input, validator);

        validateModalidadeNaEdicao(input, validator, isModalidadePosObito);

        validateDataUltimaVisita(input, validator);
    }

    /**
     * Only a record whose stored outcome is still PERMANENCIA may be edited; a closed record fails
     * whatever the input sends.
     */
    protected void validateCondutaNaEdicao(final AtencaoDomiciliarCidadao adCidadaoEditado,
                                           final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        if (!adCidadaoEditado.getDestino().getId().equals(CondutaDesfechoDbEnum.PERMANENCIA.getId())) {
            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.condutaDesfecho,
                    MSG_ERRO_EDIT_NAO_PERMANENCIA);
        }
    }

    protected void validateCidadaoIdNaEdicao(final AtencaoDomiciliarCidadao adCidadaoEditado,
                                             final AtencaoDomiciliarCidadaoInput input,
                                             final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        Prontuario prontuario = dao.safeFind(Prontuario.class, adCidadaoEditado.getProntuario().getId());

        if (!prontuario.getCidadao().getId().equals(input.getCidadaoId())) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.cidadaoId,
                    MSG_ERRO_EDIT_CIDADAO_DIFERENTE);
        }

    }

    /**
     * Applies only to records stored as POS_OBITO. The input's link id must equal the stored one,
     * and a null input id counts as a change, because equals on the stored value returns false for
     * null.
     */
    protected void validateCidadaoAdEmPosObitoNaEdicao(final boolean isModalidadePosObito,
                                                       final AtencaoDomiciliarCidadao adCidadaoEditado,
                                                       final AtencaoDomiciliarCidadaoInput input,
                                                       final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        if (isModalidadePosObito && !adCidadaoEditado.getCoUnicoAdCidadaoObito().equals(input.getCidadaoAdEmObitoId())) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.cidadaoAdEmObitoId,
                    MSG_ERRO_EDIT_CID_OBITO_DIFERENTE);
        }
    }

    /**
     * Admission may not fall after the stored last visit; equal dates pass. The check is skipped
     * when getDataUltimaVisita returns null.
     */
    protected void validateDataUltimaVisita(final AtencaoDomiciliarCidadaoInput input,
                                            final Validator<AtencaoDomiciliarCidadaoInput> validator) {

        LocalDate dataUltimaVisita = getDataUltimaVisita(input.getId());

        if (dataUltimaVisita == null) {
            return;
        }

        if (dataUltimaVisita.isBefore(input.getDataAdmissao())) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.dataAdmissao,
                    MSG_ERRO_DTADMISSAO_POSTERIOR_ULTIMA_VISITA);
        }
    }

    /**
     * Example: stored AD2 with input POS_OBITO gives MSG_ERRO_EDIT_MODALIDADE_AD123, and stored
     * POS_OBITO with input AD1 gives MSG_ERRO_EDIT_MODALIDADE_POSOB. Moving among AD1, AD2 and AD3
     * passes.
     */
    protected void validateModalidadeNaEdicao(final AtencaoDomiciliarCidadaoInput input,
                                              final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                              final boolean isModalidadePosObito) {

        if (isModalidadePosObito && !input.getModalidade().equals(AtencaoDomiciliarModalidadeDbEnum.POS_OBITO)) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.modalidade,
                    MSG_ERRO_EDIT_MODALIDADE_POSOB);
        }

        if (!isModalidadePosObito && input.getModalidade().equals(AtencaoDomiciliarModalidadeDbEnum.POS_OBITO)) {

            validator.fieldError(MAtencaoDomiciliarCidadaoInput.meta.modalidade,
                    MSG_ERRO_EDIT_MODALIDADE_AD123);
        }
    }

    /**
     * A null id is skipped because the secondary fields are optional. The error needs a CID10
     * restricted to one sex (not AMBOS) that differs from the citizen's sex, and a citizen sex
     * that is not INDETERMINADO. Called from validateCid10ComSexoCidadao, the sex is only
     * MASCULINO or FEMININO, so the last test never blocks there.
     */
    protected void validateSexoCid10(final Validator<AtencaoDomiciliarCidadaoInput> validator,
                                     final MetaField<Long> campoCid10,
                                     final Long idCid10,
                                     final Sexo sexoCidadao) {

        if (Objects.isNull(idCid10)) {
            return;
        }

        Cid10 cid = this.cid10ByIdQuery.execute(idCid10);

        if (cid.getSexo() != Sexo.AMBOS
                && cid.getSexo() != sexoCidadao
                && sexoCidadao != Sexo.INDETERMINADO) {

            validator.fieldError(campoCid10, MSG_ERRO_CID10_DE_SEXO_DIFERENTE);
        }
    }

    /**
     * Reloads the AD record by id on every call, so one edit can load the same record several
     * times. It returns null for a null id or a missing record; otherwise it returns the stored
     * last-visit date converted to LocalDate.
     */
    @Nullable
    protected LocalDate getDataUltimaVisita(Long adCidadaoId) {

        if (adCidadaoId == null) {
            return null;
        }

        AtencaoDomiciliarCidadao cidadaoAD =
                this.atencaoDomiciliarCidadaoLoad.execute(adCidadaoId);

        if (cidadaoAD == null) {
            return null;
        }

        return DateUtils.asLocalDate(cidadaoAD.getDataUltimaVisita());
    }
}
