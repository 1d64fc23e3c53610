/*
 * Validates an interconsultation scheduling request made within a shared care. It refuses the
 * action for cares shared with specialized care and checks observacoes as HTML rich text. It then
 * builds a shared-consultation scheduling input from the care's two lotações and the patient's id,
 * and runs the agenda validator on it. Failures from that validator are folded into this one as a
 * single message, so the caller gets one Validator with all the errors.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultaCompartilhadaInputValidator
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoUtils
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.InterconsultaAgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.backend.validation.exception.ValidationException
import org.springframework.stereotype.Component

@Component
class InterconsultaCuidadoCompartilhadoInputValidator(
    private val agendamentoConsultaCompartilhadaInputValidator: AgendamentoConsultaCompartilhadaInputValidator,
    private val cidadaoService: CidadaoService,
) {
    fun validate(
        input: InterconsultaAgendamentoCuidadoCompartilhadoInput,
        cuidadoCompartilhado: CuidadoCompartilhado,
        isExecutante: Boolean,
        isFromEstabelecimentoEspecializado: Boolean,
    ): Validator<InterconsultaAgendamentoCuidadoCompartilhadoInput> {
        val errors = Validator.of(input)

        // Adding an error here does not stop the method, so the remaining checks still run and
        // report alongside it.
        isTrue(isFromEstabelecimentoEspecializado) {
            errors.error("Conduta inválida para cuidados compartilhados com a atenção especializada.")
        }

        errors.check(InterconsultaAgendamentoCuidadoCompartilhadoInput::observacoes, PecRules.htmlRichText)

        // The patient is looked up through the care's medical record, because the scheduling input
        // needs a cidadão id rather than a prontuário id.
        val cidadao = cidadaoService.getCidadaoByProntuarioId(cuidadoCompartilhado.prontuario.id)
        val cidadaoId = cidadao.id

        // lotacaoId is the caller's own side: the current executing lotação when isExecutante,
        // otherwise the requesting one. outraLotacaoId is always the opposite side, so the pair
        // swaps with the role. A null id throws here instead of becoming a validation error.
        val lotacaoId = if (isExecutante) {
            cuidadoCompartilhado.lotacaoExecutanteAtual.id
        } else {
            cuidadoCompartilhado.lotacaoSolicitante.id
        }!!
        val outraLotacaoId = if (isExecutante) {
            cuidadoCompartilhado.lotacaoSolicitante.id
        } else {
            cuidadoCompartilhado.lotacaoExecutanteAtual.id
        }!!

        val agendamentoInput = CuidadoCompartilhadoUtils.toAgendamentoConsultaCompartilhadaInput(
            input,
            lotacaoId,
            outraLotacaoId,
            cidadaoId,
        )

        // throwIfInvalid turns the nested result into a ValidationException. The catch then
        // records its errors as one text message, since the nested field paths do not match this
        // input's fields.
        try {
            agendamentoConsultaCompartilhadaInputValidator
                .validate(agendamentoInput)
                .throwIfInvalid()
        } catch (ex: ValidationException) {
            errors.error(ex.errors.toString())
        }

        // The result may hold errors from all three stages: the specialized-care check, the
        // observacoes check and the nested scheduling validation.
        return errors
    }
}
