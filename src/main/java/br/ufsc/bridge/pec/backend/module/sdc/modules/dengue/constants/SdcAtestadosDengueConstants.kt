/*
 * Defines a standard certificate preset for dengue with five days of rest.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.constants

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.AtestadoSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc

object SdcAtestadosDengueConstants {

    /**
     * Takes the first CID-10 code of DENGUE_CLASSICO, so that list's order picks the code, and an
     * empty list would throw on initialization.
     */
    val paraDengue = AtestadoSdcDto(
        cid10 = ProblemaCondicaoSdc.DENGUE_CLASSICO.cids10.first(),
        diasRepouso = 5,
        tipoAtestadoEnum = TipoAtestadoEnum.PADRAO,
    )
}
