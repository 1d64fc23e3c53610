package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosNotificacaoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoMunicipioIbge
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoUfIbge
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

internal object DadosNotificacaoSinanConverter {

    /**
     * A null endereco makes all four location fields null, while CNES and nome are still filled.
     * The code extensions are called on a possibly null municipio.
     */
    fun execute(unidadeSaude: UnidadeSaude): DadosNotificacaoSinanDto {
        val endereco = unidadeSaude.endereco

        return DadosNotificacaoSinanDto(
            ufNotificadoraCodigoIbge = endereco?.municipio.codigoUfIbge(),

            ufNotificadoraSigla = endereco?.uf?.sigla,

            municipioNotificadorCodigoIbge = endereco?.municipio.codigoMunicipioIbge(),

            municipioNotificadorNome = endereco?.municipio?.nome,

            unidadeSaudeNotificadoraCnes = unidadeSaude.cnes,

            unidadeSaudeNotificadoraNome = unidadeSaude.nome,
        )
    }
}
