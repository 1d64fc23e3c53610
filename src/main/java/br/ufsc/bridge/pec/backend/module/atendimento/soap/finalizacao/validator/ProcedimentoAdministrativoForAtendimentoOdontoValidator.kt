/*
 * Checks that every administrative procedure id in a dental finalization resolves to a stored
 * Procedimento. It adds at most one error to the validator it is given and hands that same
 * validator back, so calls can be chained.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.gov.bradebex.esus.model.res.enums.TipoConsultaOdontoDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.Procedimento

import org.springframework.stereotype.Component

/**
 * The administrative procedures of a dental finalization must each name a procedure that exists.
 */
@Component
class ProcedimentoAdministrativoForAtendimentoOdontoValidator(
    private val dao: DAO,
) {
    fun validate(
        procedimentosAdministrativos: List<Long>?,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        cboId: Long?,
        tipoConsultaOdonto: TipoConsultaOdontoDbEnum?,
        tipoAtendimento: TipoAtendimentoEnum?,
        errors: Validator<FinalizacaoAtendimentoInput>,
    ): Validator<FinalizacaoAtendimentoInput> {
        // A null list counts as empty and passes. any stops at the first id that dao.find can't
        // resolve, so for ids [10, 99] with 99 missing, one error is set on the field however many
        // ids are bad.
        if (procedimentosAdministrativos.orEmpty().any { dao.find(Procedimento::class.java, it) == null }) {
            errors.fieldError(FinalizacaoAtendimentoInput::procedimentosAdministrativos, "Procedimento inválido.")
        }
        return errors
    }
}
