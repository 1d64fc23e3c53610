/*
 * Builds the clinical-data block of a SINAN notification by calling one private helper per field
 * and passing each result to the DadosClinicosSinanDto constructor. The object takes no input and
 * keeps no state, so the helpers can run in any order and every call gives the same result. Every
 * helper returns null, so each field of the returned DTO is null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.module.sinan.model.AgravoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.SinalSintomaSinanDto
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum

import java.time.LocalDate

internal object DadosClinicosSinanConverter {

    /**
     * The five date fields all use converterDataReferencia, so they always get the same value,
     * which is null.
     */
    fun execute(): DadosClinicosSinanDto {
        return DadosClinicosSinanDto(
            agravosSuspeitos = converterAgravosSuspeitos(),
            agravosConfirmados = converterAgravosConfirmados(),
            sinaisSintomas = converterSinaisSintomas(),
            outroSinalSintoma = converterOutroSinalSintoma(),
            dataInicioSintomas = converterDataReferencia(),
            dataNotificacao = converterDataReferencia(),
            dataDiagnostico = converterDataReferencia(),
            dataPrimeiroAtendimento = converterDataReferencia(),
            dataEncerramento = converterDataReferencia(),
            idadeDataReferencia = converterIdadeDataReferencia(),
            relacionadoTrabalho = converterRelacionadoTrabalho(),
            relacionadoDesastre = converterRelacionadoDesastre(),
        )
    }

    /**
     * Agravos suspeitos
     */
    private fun converterAgravosSuspeitos(): List<AgravoSinanDto>? {
        return null
    }

    /**
     * Agravos confirmados
     */
    private fun converterAgravosConfirmados(): List<AgravoSinanDto>? {
        return null
    }

    /**
     * Sinais e sintomas
     */
    private fun converterSinaisSintomas(): List<SinalSintomaSinanDto>? {
        return null
    }

    /**
     * Outro sinal ou sintoma
     */
    private fun converterOutroSinalSintoma(): String? {
        return null
    }

    /**
     * Datas do formulário do SINAN.
     *
     * Todas as datas são para serem omitidas.
     */
    private fun converterDataReferencia(): LocalDate? {
        return null
    }

    /**
     * Age at the reference date is typed as a String rather than a number; it is null here.
     */
    private fun converterIdadeDataReferencia(): String? {
        return null
    }

    /**
     * A null SimNaoSinanEnum leaves the yes/no answer empty rather than choosing either option.
     */
    private fun converterRelacionadoTrabalho(): SimNaoSinanEnum? {
        return null
    }

    private fun converterRelacionadoDesastre(): SimNaoSinanEnum? {
        return null
    }
}
