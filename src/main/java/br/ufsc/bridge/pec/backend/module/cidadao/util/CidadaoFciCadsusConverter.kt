/*
 * Works in one pass over novo, the value ObjectMapper.convertValue makes from the old form. The
 * uuid, the chain link and the update flag are set first. Then the identification block is
 * overwritten from the citizen entity, so the citizen's current data wins over the form's.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.util

import br.ufsc.bridge.pec.backend.integration.model.transmissible.CadastroIndividualThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.IdentificacaoUsuarioCidadaoThriftDto
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import com.fasterxml.jackson.databind.ObjectMapper
import org.springframework.stereotype.Component
import java.util.UUID

/**
 * Makes the form that carries into the citizen's record what the national registry (CADSUS) updated on the citizen:
 * a copy of the citizen's last form, with a new uuid in the same chain and the identification taken from the citizen.
 */
@Component
class CidadaoFciCadsusConverter(private val objectMapper: ObjectMapper) {

    fun convert(cadastroAntigo: CadastroIndividualThriftDto, cidadao: Cidadao): CadastroIndividualThriftDto {
        val novo = objectMapper.convertValue(cadastroAntigo, CadastroIndividualThriftDto::class.java)
        // Without a header or a CNES, nothing precedes the dash.
        novo.uuid = "${cadastroAntigo.unicaLotacaoHeader?.cnes ?: ""}-${UUID.randomUUID()}"
        // Links to the chain's root. If the old form already names an originating form, that one
        // is kept; otherwise the old form is the root. Example: for A, then B with origin A, the
        // new form's origin is A; from A alone, it is A.
        novo.uuidFichaOriginadora = cadastroAntigo.uuidFichaOriginadora ?: cadastroAntigo.uuid
        novo.fichaAtualizada = true
        // An existing identification block is overwritten field by field, and a missing one is
        // created. Block fields not set below keep the old form's values.
        val identificacao = novo.identificacaoUsuarioCidadao ?: IdentificacaoUsuarioCidadaoThriftDto()
        identificacao.nomeCidadao = cidadao.nome
        identificacao.nomeSocial = cidadao.nomeSocial
        // The birth date goes as epoch milliseconds and the references go by their id, with null
        // staying null.
        identificacao.dataNascimentoCidadao = cidadao.dataNascimento?.time
        identificacao.sexoCidadao = cidadao.sexo?.id
        identificacao.racaCorCidadao = cidadao.racaCor?.id
        identificacao.etnia = cidadao.etnia?.id
        identificacao.nomeMaeCidadao = cidadao.nomeMae
        identificacao.desconheceNomeMae = cidadao.desconheceNomeMae
        identificacao.nomePaiCidadao = cidadao.nomePai
        identificacao.desconheceNomePai = cidadao.desconheceNomePai
        identificacao.nacionalidadeCidadao = cidadao.nacionalidade?.id
        identificacao.codigoIbgeMunicipioNascimento = cidadao.localidadeNascimento?.ibge
        identificacao.paisNascimento = cidadao.paisNascimento?.id
        identificacao.cpfCidadao = cidadao.cpf
        identificacao.cnsCidadao = cidadao.cns
        identificacao.emailCidadao = cidadao.email
        identificacao.telefoneCelular = cidadao.telefoneCelular
        novo.identificacaoUsuarioCidadao = identificacao
        return novo
    }
}
