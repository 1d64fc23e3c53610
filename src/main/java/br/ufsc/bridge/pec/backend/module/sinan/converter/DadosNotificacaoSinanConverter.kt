/*
 * Fills the notifying-unit block of a SINAN form from a UnidadeSaude. State and municipality come
 * from the unit's address, and the CNES code and name come from the unit itself.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosNotificacaoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoMunicipioIbge
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoUfIbge
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

internal object DadosNotificacaoSinanConverter {

    fun execute(unidadeSaude: UnidadeSaude): DadosNotificacaoSinanDto {
        val endereco = unidadeSaude.endereco

        return DadosNotificacaoSinanDto(
            codigoUf = endereco?.municipio.codigoUfIbge(),

            siglaUf = endereco?.uf?.sigla,

            codigoMunicipio = endereco?.municipio.codigoMunicipioIbge(),

            nomeMunicipio = endereco?.municipio?.nome,

            cnesEstabelecimento = unidadeSaude.cnes,

            nomeEstabelecimento = unidadeSaude.nome,
        )
    }
}
