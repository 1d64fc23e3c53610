/*
 * Records the childcare part of a professional attendance: it sets the attendance type, then saves
 * feeding, birth, risk-factor, phenotypic-alteration, milestone and M-CHAT data. For the three
 * evaluation lists, execute loads what is stored for the record and passes only changed, evaluated
 * items on to the matching save. inputNormalize and inputNormalizeMarco do that filtering by
 * matching ids.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.TipoAtendimentoProfissional
import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AvaliacaoDesenvolvimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AvaliacaoDesenvolvimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PuericulturaInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service.MChatService
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util.getIdadeEmDiasNormalizada
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO

import java.time.Period

import org.springframework.stereotype.Component

@Component
class PuericulturaSave(
    private val dao: DAO,
    private val prenatalPartoNascimentoSave: PrenatalPartoNascimentoSave,
    private val atendimentoPuericulturaSave: AtendimentoPuericulturaSave,
    private val neuroFatoresRiscoSave: NeuroFatoresRiscoSave,
    private val neuroFatoresRiscoByProntuarioIdQuery: NeuroFatoresRiscoByProntuarioIdQuery,
    private val neuroAlteracoesFenotipicasSave: NeuroAlteracoesFenotipicasSave,
    private val neuroAlteracoesFenotipicasByProntuarioIdQuery: NeuroAlteracoesFenotipicasByProntuarioIdQuery,
    private val neuroMarcoDesenvolvimentoSave: NeuroMarcoDesenvolvimentoSave,
    private val neuroMarcoDesenvolvimentoListQuery: NeuroMarcoDesenvolvimentoListQuery,
    private val mChatService: MChatService,
) {

    /**
     * The attendance must already have an id, since every save below receives
     * atendimentoProfissional.id; the milestone branch also reads the citizen's birth date through
     * the attendance.
     */
    fun execute(input: PuericulturaInput, atendimentoProfissional: AtendimentoProfissional, prontuarioId: Long) {

        atendimentoProfissional.run {
            // The type is taken from DAO.getReference by the PUERICULTURA id, so the entity is set
            // by id rather than built here.
            tipoAtendimentoProfissional =
                    dao.getReference(TipoAtendimentoProfissional::class.java, TipoAtendimentoProfissionalEnum.PUERICULTURA.id)
        }
        atendimentoPuericulturaSave.execute(input.tipoAleitamento, atendimentoProfissional.id)
        input.prenatalPartoNascimento.notNull { prenatalPartoNascimentoSave.execute(it, atendimentoProfissional.id, atendimentoProfissional.dataHorarioInicio, prontuarioId) }
        input.fatoresRisco.isNotEmpty {
            inputNormalize(it, neuroFatoresRiscoByProntuarioIdQuery.execute(prontuarioId))
                    .isNotEmpty { fatoresToPersist -> neuroFatoresRiscoSave.execute(fatoresToPersist, atendimentoProfissional.id, prontuarioId) }
        }
        input.alteracoesFenotipicas.isNotEmpty {
            inputNormalize(it, neuroAlteracoesFenotipicasByProntuarioIdQuery.execute(prontuarioId))
                    .isNotEmpty { alteracoesFenotipicasToPersist -> neuroAlteracoesFenotipicasSave.execute(alteracoesFenotipicasToPersist, atendimentoProfissional.id, prontuarioId) }
        }
        input.marcosDesenvolvimento.isNotEmpty {
            // Stored milestones are queried for this normalized age, so the same input can match
            // different stored rows at different ages.
            val idadeEmDiasNormalizada = getIdadeEmDiasNormalizada(atendimentoProfissional)

            // inputNormalizeMarco unwraps each lookup with !!, so every milestone id sent by the
            // client must be among the rows loaded for this age, or a NullPointerException aborts
            // the save.
            inputNormalizeMarco(it, neuroMarcoDesenvolvimentoListQuery.execute(prontuarioId, idadeEmDiasNormalizada))
                    .isNotEmpty { marcosToPersist -> neuroMarcoDesenvolvimentoSave.execute(marcosToPersist, atendimentoProfissional.id, prontuarioId) }
        }
        input.mChat.notNull { mChatService.saveMChatAtendimento(it, atendimentoProfissional.id, prontuarioId) }
    }

    // Keeps only evaluated inputs whose status differs from the stored evaluation with the same id
    fun <T : AvaliacaoDesenvolvimentoDto> inputNormalize(
        inputList: List<AvaliacaoDesenvolvimentoInput>,
        avaliacaoLoad: List<T>
    ): List<AvaliacaoDesenvolvimentoInput> {
        // An input whose id has no stored counterpart is dropped, because any returns false. For
        // example, if stored id 5 has status A, an input of id 5 with status A is dropped, and the
        // same input with status B is kept.
        return inputList.filter {
            it.status != NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO &&
                avaliacaoLoad.any { f -> (it.id == f.id && it.status != f.status) }
        }
    }

    // Keeps only evaluated milestones that changed compared to the stored milestone with the same id
    fun inputNormalizeMarco(
        inputList: List<AvaliacaoDesenvolvimentoInput>,
        avaliacaoLoad: List<MarcoDesenvolvimentoDto>
    ): List<AvaliacaoDesenvolvimentoInput> {
        // associateBy keeps the last element when ids repeat, so duplicate stored ids collapse to
        // one entry.
        val oldMarcosMap = avaliacaoLoad.associateBy { it.id }

        return inputList.filter { inputMarco ->
            inputMarco.status != NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO &&
                    marcoHasChanges(inputMarco, oldMarcosMap[inputMarco.id]!!)
        }
    }

    /**
     * A change in any one of the three fields is enough. Equal status with months 6 against 7
     * still counts as changed, and null equals null counts as unchanged.
     */
    private fun marcoHasChanges(inputMarco: AvaliacaoDesenvolvimentoInput, oldMarco: MarcoDesenvolvimentoDto): Boolean {
        return inputMarco.status != oldMarco.status ||
                inputMarco.alcancadoComMeses != oldMarco.alcancadoComMeses ||
                inputMarco.alcancadoComAnos != oldMarco.alcancadoComAnos
    }

    /**
     * Only whole years and months feed the normalization, so the leftover days are discarded. A
     * child aged 1 year, 1 month and 23 days yields years 1 and months 1.
     */
    private fun getIdadeEmDiasNormalizada(atendimentoProfissional: AtendimentoProfissional): Int {
        val dataNascimentoCidadao = DateUtils.asLocalDate(
            atendimentoProfissional.atendimento.prontuario.cidadao.dataNascimento
        )
        // Age is measured up to iniciadoEm, not the dataHorarioInicio passed to the prenatal save.
        val dataInicioAtendimento = DateUtils.asLocalDate(atendimentoProfissional.iniciadoEm)
        val period = Period.between(dataNascimentoCidadao, dataInicioAtendimento)
        // This resolves to the imported two-Int overload, not to this method, because the argument
        // types differ.
        return getIdadeEmDiasNormalizada(period.years, period.months)
    }
}
