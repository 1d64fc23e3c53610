/*
 * Fills one refusal form through the thrift builders from a territory header, a municipality code
 * and an optional citizen id. The only lookup is that citizen's last form, whose uuidCidadao
 * decides whether the form starts a chain or continues one.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.util

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CadastroIndividualThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.UnicaLotacaoHeaderThriftDto
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoUltimaFichaByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.model.TerritorioCabecalhoFichaDto
import br.ufsc.bridge.pec.model.enums.CdsOrigemEnum
import org.springframework.stereotype.Component
import java.util.UUID

/**
 * Makes the individual form by which a citizen refuses the registration (termo de recusa): only the header and the
 * refusal; a known citizen's form continues the chain of the citizen's last form.
 */
@Component
class CidadaoRecusaConverter(private val cidadaoUltimaFichaByCidadaoIdQuery: CidadaoUltimaFichaByCidadaoIdQuery) {

    fun convertToCadastroIndividualThriftDto(
        cidadaoId: Long?,
        territorioFicha: TerritorioCabecalhoFichaDto,
        codigoIbgeMunicipio: String?,
    ): CadastroIndividualThriftDto {
        // The uuid is the header's CNES, a dash and a random UUID.
        val uuid = "${territorioFicha.cnes}-${UUID.randomUUID()}"
        // This is null when no citizen id is given, when the query finds no last form, or when
        // that form has no uuidCidadao.
        val uuidOrigem = cidadaoId?.let { cidadaoUltimaFichaByCidadaoIdQuery.execute(it)?.uuidCidadao }
        // With an origin, the form is an update pointing to it; without one, it is its own origin
        // and not an update. The care date is today at noon.
        return CadastroIndividualThriftDto.builder()
            .fichaAtualizada(uuidOrigem != null)
            .uuid(uuid)
            .uuidFichaOriginadora(uuidOrigem ?: uuid)
            .tpCdsOrigem(CdsOrigemEnum.PEC.id)
            .statusTermoRecusaCadastroIndividualAtencaoBasica(true)
            .statusCadastroIndividualInativo(false)
            .statusGeradoAutomaticamente(false)
            .unicaLotacaoHeader(
                UnicaLotacaoHeaderThriftDto.builder()
                    .dataAtendimento(DateUtils.todayAtNoon().time)
                    .cnes(territorioFicha.cnes)
                    .ine(territorioFicha.ine)
                    .profissionalCNS(territorioFicha.cns)
                    .cboCodigo_2002(territorioFicha.cbo2002)
                    .codigoIbgeMunicipio(codigoIbgeMunicipio)
                    .build()
            )
            .build()
    }
}
