/*
 * Builds a Medicao entity from an attendance's measurement form and persists it, but only when at
 * least one value is filled. The MedicoesInput overload wraps its input in a MedicoesSaveInput and
 * delegates to the main execute. The main execute first checks possuiMedicoes and returns null
 * without persisting when nothing is present. Otherwise it copies and formats each value onto a
 * new entity and persists it through the DAO.
 */
package br.ufsc.bridge.pec.backend.module.medicao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.TipoGlicemia
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ExameFisicoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesSaveInput
import br.ufsc.bridge.pec.backend.module.medicao.util.MedicaoUtil
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import java.time.Instant
import java.util.Date
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import org.springframework.stereotype.Repository

@Repository
internal class MedicaoInputSave(
    private val dao: DAO,
) {

    /**
     * Default isMedicaoAnterior is false, so callers save a current measurement unless they say
     * otherwise.
     */
    fun execute(atendimentoProfissional: AtendimentoProfissional, input: MedicoesInput, data: Instant, isMedicaoAnterior: Boolean = false): Medicao? =
        MedicoesSaveInput(input)
            .let { execute(atendimentoProfissional, it, data, isMedicaoAnterior) }

    fun execute(atendimentoProfissional: AtendimentoProfissional, saveInput: MedicoesSaveInput, data: Instant, isMedicaoAnterior: Boolean = false): Medicao? {
        if (!possuiMedicoes(saveInput)) return null

        val input = saveInput.medicoesInput
        // The entity is persisted only after every field is set, through also, and the persisted
        // instance is returned.
        return Medicao().apply {
            this.atendimentoProfissional = atendimentoProfissional
            dataHorario = Date.from(data)
            notNull(input) { _input ->
                this.valorPeso = MedicaoUtil.formatMedicaoDouble(_input.peso, scale = 3)
                this.valorAltura = MedicaoUtil.formatMedicaoDouble(_input.altura)
                // IMC is computed from the raw peso and altura input, not from the already
                // formatted values, and is formatted afterwards.
                this.valorImc = MedicaoUtil.imc(_input.peso, _input.altura)
                    .let { MedicaoUtil.formatMedicaoDouble(it) }
                this.valorPerimetroCefalico = MedicaoUtil.formatMedicaoDouble(_input.perimetroCefalico)
                this.valorCircunferenciaAbdominal = MedicaoUtil.formatMedicaoDouble(_input.circunferenciaAbdominal)
                this.perimetroPanturrilha = MedicaoUtil.formatMedicaoDouble(_input.perimetroPanturrilha)
                this.valorFrequenciaRespiratoria = _input.frequenciaRespiratoria?.toString()
                this.valorFrequenciaCardiaca = _input.frequenciaCardiaca?.toString()
                this.valorTemperatura = MedicaoUtil.formatMedicaoDouble(_input.temperatura)
                this.valorSaturacaoO2 = _input.saturacaoO2?.toString()
                this.valorGlicemia = _input.glicemia?.toString()
                this.dum = DateUtils.asDate(_input.dum)
                this.valorVacinacaoEmDia = _input.vacinacaoEmDia?.toString()
                // Pressure is stored as one text value, e.g. sistolica 120 and diastolica 80
                // become "120/80". If only one part is given, nothing is stored.
                if (_input.pressaoArterialSistolica != null && _input.pressaoArterialDiastolica != null) {
                    this.valorPressaoArterial = "${_input.pressaoArterialSistolica}/${_input.pressaoArterialDiastolica}"
                }
                _input.tipoGlicemia?.let {
                    // Only the id of the selected glucose type is used to link the entity; no
                    // other field of the input type is read.
                    this.tipoGlicemia = dao.getReference(TipoGlicemia::class.java, it.id)
                }
                this.valorForcaMuscMaoDireita = _input.valorForcaMuscMaoDireita?.toString()
                this.unidadeForcaMuscMaoDireita = _input.unidadeForcaMuscMaoDireita?.toString()
                this.valorForcaMuscMaoEsquerda = _input.valorForcaMuscMaoEsquerda?.toString()
                this.unidadeForcaMuscMaoEsquerda = _input.unidadeForcaMuscMaoEsquerda?.toString()

                notNull(_input.exameFisico) { _exameFisico ->
                    this.exameFisicoPele = _exameFisico.pele?.trim()
                    this.exameFisicoOlhoDireito = _exameFisico.olhoDireito?.trim()
                    this.exameFisicoOlhoEsquerdo = _exameFisico.olhoEsquerdo?.trim()
                    this.exameFisicoOuvidoDireito = _exameFisico.ouvidoDireito?.trim()
                    this.exameFisicoOuvidoEsquerdo = _exameFisico.ouvidoEsquerdo?.trim()
                    this.exameFisicoMembroInfDireito = _exameFisico.membroInferiorDireito?.trim()
                    this.exameFisicoMembroInfEsquerdo = _exameFisico.membroInferiorEsquerdo?.trim()
                }
            }

            // These pregnancy values and the flag come from saveInput, so they are set even
            // outside the medicoesInput block.
            this.medicaoAnterior = isMedicaoAnterior
            this.valorAlturaUterina = saveInput.alturaUterina?.toString()
            this.valorBatimentoCardiacoFetal = saveInput.batimentoCardiacoFetal?.toString()
            this.valorBatimentoCardiacoFetal2 = saveInput.batimentoCardiacoFetal2?.toString()
        }.also { dao.persist(it) }
    }

    /**
     * Returns true when any field worth saving is present. Example: only sistolica 120, with
     * everything else null, gives false, so no entity is saved.
     */
    private fun possuiMedicoes(saveInput: MedicoesSaveInput): Boolean {
        val medicoesInput = saveInput.medicoesInput
        // A pressão arterial só conta quando sistólica e diastólica estão preenchidas, verificado abaixo
        val ignoring: List<KProperty1<MedicoesInput, *>> = listOf(
            MedicoesInput::pressaoArterialSistolica,
            MedicoesInput::pressaoArterialDiastolica,
        )
        // Reflection covers every member property of MedicoesInput except the two pressure parts,
        // so properties added later count automatically. Because exameFisico is itself a property,
        // a present exam object counts here even if all its fields are null.
        val medicoesInputNotNull = MedicoesInput::class.memberProperties
            .filter { it !in ignoring }
            .any { medicoesInput?.let { input -> it.get(input) != null } ?: false }

        val temExameFisico = medicoesInput?.exameFisico?.let { exameFisico ->
            ExameFisicoInput::class.memberProperties.any { it.get(exameFisico) != null }
        } ?: false

        // True only when pressure is incomplete and none of the three pregnancy values is set. Its
        // negation makes a complete pressure pair, or any pregnancy value, enough to save.
        val semOutrasMedicoes = (medicoesInput?.pressaoArterialSistolica == null
                || medicoesInput.pressaoArterialDiastolica == null)
                && saveInput.alturaUterina == null
                && saveInput.batimentoCardiacoFetal == null
                && saveInput.batimentoCardiacoFetal2 == null

        return medicoesInputNotNull || temExameFisico || !semOutrasMedicoes
    }
}
