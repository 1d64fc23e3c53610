/*
 * Tests PrescricaoDigitalValidator directly, without Spring or HTTP. validate takes the
 * professional's class council, the medicines to print, the controlled-medicine categories and a
 * set of TipoReceita, and throws when a rule fails. Each refusal is matched by a fragment of its
 * message, so rewording a message in the validator breaks the matching test. The council,
 * categories and TipoReceita set stay the same across tests, and only the medicines or a null
 * council change.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.integration.enums.ListaMedicamentoEnum
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto
import br.ufsc.bridge.pec.backend.integration.model.MedicamentoToPrintDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.CategoriaMedicamentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.validator.PrescricaoDigitalValidator
import br.ufsc.bridge.pec.backend.module.conselhoclasse.model.ConselhoClasseProfissionalDto
import org.assertj.core.api.Assertions.assertThatCode
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.jupiter.api.Test

/**
 * The rules of a digital prescription: a class council, a prescription, one kind of prescription throughout, and the
 * restricted categories alone.
 */
class PrescricaoDigitalValidatorTest {

    private val validator = PrescricaoDigitalValidator()
    private val conselho = ConselhoClasseProfissionalDto("123", "CRM", "SC")
    /**
     * A single category, ANTIMICROBIANOS, flagged true and grouping only itself.
     * AGONISTAS_RECEPTOR_GLP1 has no category in the set.
     */
    private val categorias = setOf(
        CategoriaMedicamentoDto(ListaMedicamentoEnum.ANTIMICROBIANOS, true, setOf(ListaMedicamentoEnum.ANTIMICROBIANOS)),
    )

    /**
     * Wraps the given medicines in an ImpressaoMedicamentosDto and validates them with the shared
     * council, categories and the set holding only NOTIFICACAO_A. A call with no medicines sends
     * an empty list, and conselhoClasse = null covers a professional without a council.
     */
    private fun validar(vararg medicamentos: MedicamentoToPrintDto, conselhoClasse: ConselhoClasseProfissionalDto? = conselho) =
        validator.validate(conselhoClasse, ImpressaoMedicamentosDto(medicamentos = medicamentos.toList()), categorias, setOf(TipoReceita.NOTIFICACAO_A))

    @Test
    fun `aceita receita comum e recusa sem conselho de classe ou sem medicamentos`() {
        assertThatCode { validar(MedicamentoToPrintDto(tipoReceita = TipoReceita.COMUM)) }.doesNotThrowAnyException()
        assertThatThrownBy { validar(MedicamentoToPrintDto(tipoReceita = TipoReceita.COMUM), conselhoClasse = null) }
            .hasMessageContaining("conselho de classe")
        // With no medicines at all, the refusal names the Receituário.
        assertThatThrownBy { validar() }.hasMessageContaining("Receituário")
    }

    @Test
    fun `recusa tipos de receita diferentes, tipo nao permitido e categoria restrita com outra`() {
        assertThatThrownBy {
            // COMUM together with ESPECIAL_BRANCA in one prescription fails because the kinds
            // differ.
            validar(MedicamentoToPrintDto(tipoReceita = TipoReceita.COMUM), MedicamentoToPrintDto(tipoReceita = TipoReceita.ESPECIAL_BRANCA))
        }.hasMessageContaining("tipos de receita diferentes")
        // A NOTIFICACAO_A medicine entered by hand (registroManual = true) is refused with a
        // message containing "não permitido".
        assertThatThrownBy { validar(MedicamentoToPrintDto(tipoReceita = TipoReceita.NOTIFICACAO_A, registroManual = true)) }
            .hasMessageContaining("não permitido")
        assertThatThrownBy {
            // Both medicines are ANTIMICROBIANO, so the kinds match. What fails is that one is in
            // ANTIMICROBIANOS and the other in AGONISTAS_RECEPTOR_GLP1.
            validar(
                MedicamentoToPrintDto(tipoReceita = TipoReceita.ANTIMICROBIANO, categoria = ListaMedicamentoEnum.ANTIMICROBIANOS),
                MedicamentoToPrintDto(tipoReceita = TipoReceita.ANTIMICROBIANO, categoria = ListaMedicamentoEnum.AGONISTAS_RECEPTOR_GLP1),
            )
        }.hasMessageContaining("categorias de controle especial diferentes")
    }
}
