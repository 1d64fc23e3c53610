/*
 * Calls AcaoRecomendadaTabagismoInputValidator.validate directly, without Spring. The input holds
 * only the smoking answer, the DTO holds the attendance type and the late-entry flag, and age and
 * rectification are passed as plain arguments.
 */
package br.ufsc.bridge.pec.backend.module.sdc

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.model.SubjetivoInput
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.validator.AcaoRecomendadaTabagismoInputValidator
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The smoking answer of the attendance save (part of AtendimentoIndividualInputValidator): taken only
 * in a consultation, pre-natal or puerperium attendance of a citizen aged 12 to 130, neither late nor
 * a rectification.
 */
class AcaoRecomendadaTabagismoInputValidatorTest {

    private val validator = AcaoRecomendadaTabagismoInputValidator()

    /**
     * The defaults form a valid case (answer true, CONSULTA, age 30, not late, not a
     * rectification), so each call changes only the condition it checks.
     */
    private fun valido(
        resposta: Boolean? = true,
        tipo: TipoAtendimentoProfissionalEnum = TipoAtendimentoProfissionalEnum.CONSULTA,
        idade: Int = 30,
        registroTardio: Boolean = false,
        retificacao: Boolean = false,
    ) = validator.validate(
        AtendimentoIndividualInput(id = 1L, subjetivo = SubjetivoInput(respostaTabagismo = resposta)),
        SalvarAtendimentoIndividualValidatorDto(tipoAtendimentoProfissionalId = tipo.id, registroTardio = registroTardio),
        idade,
        retificacao,
    ).isValid

    @Test
    fun `a resposta de tabagismo só cabe onde a ação recomendada aparece`() {
        assertThat(valido()).isTrue
        // Both age limits are inclusive: 12 and 130 pass, while 11 and 131 fail.
        assertThat(valido(idade = 12, tipo = TipoAtendimentoProfissionalEnum.PUERPERIO)).isTrue
        assertThat(valido(idade = 130)).isTrue
        assertThat(valido(idade = 11)).isFalse
        assertThat(valido(idade = 131)).isFalse
        assertThat(valido(tipo = TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL)).isFalse
        assertThat(valido(registroTardio = true)).isFalse
        assertThat(valido(retificacao = true)).isFalse
        // A null answer passes even in a rectification at age 5, so the limits bind only when an
        // answer is given.
        assertThat(valido(resposta = null, retificacao = true, idade = 5)).isTrue
    }
}
