/*
 * Collects errors into a FormError that the caller may pass in to accumulate with others, and
 * returns that same object. It checks ranges first, then the fields required when no pre-natal
 * exists yet, then the heartbeat rule. Only under the US source does it run a database check of
 * ultrasound exams, merging this attendance's results with the prontuário's persisted exams. It
 * then asks PreNatalUtils for the first exam on or after the DUM in force.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.validator

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.ExamesPreNatalQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.ResultadoExamePreNatalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.PreNatalUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules.range
import br.ufsc.bridge.platform.validation.rules.Rules.required
import java.time.LocalDate
import org.springframework.stereotype.Component

/**
 * Validates the pre-natal section of an individual attendance. The first consultation of a
 * pregnancy (no active pre-natal yet) must state its type and whether it was planned; a second
 * fetal heartbeat needs a multiple pregnancy; the gestational age by ultrasound needs an
 * ultrasound exam with a gestational age done after the DUM, in this attendance or earlier.
 */
@Component
class PreNatalInputValidator(
    private val dao: DAO,
    private val examesPreNatalQuery: ExamesPreNatalQuery,
) {

    fun validate(
        input: PreNatalInput,
        idadeCidadaoEmAnos: Int?,
        preNatalId: Long?,
        prontuarioId: Long,
        dataAtendimento: LocalDate,
        resultadosExame: List<ResultadoExameInput>?,
        dum: LocalDate?,
        errors: FormError<PreNatalInput> = Validator.of(input),
    ): FormError<PreNatalInput> {
        errors.check(PreNatalInput::alturaUterina, range(1, 99))
        errors.check(PreNatalInput::batimentoCardiacoFetal, range(1, 999))
        errors.check(PreNatalInput::batimentoCardiacoFetal2, range(1, 999))

        // A null preNatalId stands for the pregnancy's first consultation, where type and planning
        // must be answered.
        if (preNatalId == null) {
            errors.check(PreNatalInput::tipoGravidez, required)
            errors.check(PreNatalInput::gravidezPlanejada, required)
        }

        // The rule reads only this input's tipoGravidez, so a later consultation that sends a
        // second heartbeat must restate a multiple pregnancy.
        if (input.batimentoCardiacoFetal2 != null && (input.tipoGravidez == null || input.tipoGravidez == TipoGravidezDbEnum.UNICA)) {
            errors.fieldError(PreNatalInput::batimentoCardiacoFetal2, "Só pode ser preenchido em gravidez múltipla.")
        }

        if (input.fonteIdadeGestacional == FonteIdadeGestacionalEnum.US) {
            // The DUM of this attendance wins; without it, the persisted pre-natal's ultimoDum is
            // used.
            val dumVigente = dum ?: preNatalId?.let { DateUtils.asLocalDate(dao.find(PreNatal::class.java, it)?.ultimoDum) }
            // Only results carrying gestational weeks are turned into exams, matching the filter
            // on the persisted ones below.
            val examesAtendimento = resultadosExame.orEmpty().mapNotNull { resultado ->
                resultado.especifico?.takeIf { it.igSemanas != null }?.let {
                    ResultadoExamePreNatalInput(resultado.dataRealizacao, it.dpp, it.igSemanas, it.igDias)
                }
            }
            val examesPersistidos = examesPreNatalQuery.byProntuarioId(prontuarioId).filter { it.idadeGestacionalSemanas != null }
            // Without any DUM the search returns null, so choosing US then always fails.
            if (PreNatalUtils.findPrimeiroExameAposDum(examesAtendimento + examesPersistidos, dumVigente) == null) {
                errors.fieldError(
                    PreNatalInput::fonteIdadeGestacional,
                    "A idade gestacional pela ultrassonografia requer um exame com idade gestacional realizado após a DUM."
                )
            }
        }

        return errors
    }
}
