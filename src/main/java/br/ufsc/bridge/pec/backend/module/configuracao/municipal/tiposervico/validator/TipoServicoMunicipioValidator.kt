/*
 * Checks that a service type may be changed from the current session. validate loads the type by
 * id and rejects a default type with TipoServicoPadraoException, naming the attempted action. It
 * then rejects a type from a different municipality with HttpBadRequest.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.validator

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command.TipoServicoByIdQuery
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.exception.TipoServicoPadraoException
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.TipoServicoAcaoEnum
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import org.springframework.stereotype.Component

@Component
class TipoServicoMunicipioValidator(private val byIdQuery: TipoServicoByIdQuery) {

    fun validate(
        tipoServicoId: Long?,
        municipioSessaoId: Long?,
        acao: TipoServicoAcaoEnum
    ) {

        // A null id skips the lookup and leaves tipoServicoEntrada null, which the next check
        // reports as a default type.
        val tipoServicoEntrada = tipoServicoId?.let {
            byIdQuery.execute(it)
        }

        // A service type without a municipality is a default one
        if (tipoServicoEntrada?.municipio?.id == null) {
            throw TipoServicoPadraoException("Não é possível ${acao.descricao} um tipo de serviço padrão.")
        }

        // The previous check smart-casts tipoServicoEntrada to non-null; a null municipioSessaoId
        // never equals the non-null id, so it fails here.
        if (municipioSessaoId != tipoServicoEntrada.municipio?.id) {
            throw HttpBadRequest("Tipo de serviço não pertence ao município da sessão.")
        }

    }

}
