/*
 * Copies onto a citizen entity the CidadaoInput fields the form does not carry, then sets exactly
 * one of three address shapes: foreign (country and city, Brazilian address dropped), indigenous
 * (DSEI, polo base, aldeia and a partial Endereco) or a full Brazilian street address. Nothing is
 * persisted here, and references are set with DAO.getReference, linking ids without loading rows.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils.capitalize
import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils.titleCase
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.endereco.Endereco
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.endereco.TipoEndereco
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro
import br.ufsc.bridge.pec.model.endereco.UF
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.saudeindigena.Aldeia
import br.ufsc.bridge.pec.model.saudeindigena.Dsei
import br.ufsc.bridge.pec.model.saudeindigena.PoloBase
import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component

/**
 * Saves on the citizen what the individual form doesn't carry: the CNS when a CPF was given (the form then sends
 * only the CPF), the other phones, the address (or the foreign city and country, or the aldeia), the family number and
 * whether the prontuário is shared.
 */
@Component
class CidadaoInformacoesNaoProcessadasSave(private val dao: DAO) {

    fun execute(cidadao: Cidadao, input: CidadaoInput) {
        // The CNS is only ever set: null or blank input keeps the stored one.
        input.cns?.takeIf { it.isNotBlank() }?.let { cidadao.cns = it }
        // The phones, unlike the CNS, are always replaced, blanks clearing them.
        cidadao.telefoneResidencial = input.telefoneResidencial?.takeIf { it.isNotBlank() }
        cidadao.telefoneContato = input.telefoneContato?.takeIf { it.isNotBlank() }
        // Only an explicit false turns sharing off; null counts as true.
        cidadao.stCompartilhaProntuario = input.stCompartilhaProntuario != false
        // input.tipoEndereco is read without a null check, so it must be given.
        cidadao.tipoEndereco = dao.getReference(TipoEndereco::class.java, input.tipoEndereco.id)

        if (input.paisResidenciaId != CO_PAIS_BRASIL) {
            cidadao.paisExterior = dao.getReference(Pais::class.java, input.paisResidenciaId)
            cidadao.localidadeExterior = titleCase(input.municipioResidenciaExterior)
            // Moving abroad drops the Brazilian address; the indigenous fields and numeroFamilia
            // are left as they were.
            cidadao.endereco = null
            return
        }
        cidadao.paisExterior = null
        cidadao.localidadeExterior = null
        // The existing Endereco is reused so it is updated in place; a citizen without one gets a
        // new one.
        val endereco = cidadao.endereco ?: Endereco().also { cidadao.endereco = it }
        if (TipoEnderecoEnum.isTipoEnderecoIndigena(input.tipoEndereco)) {
            val indigena = input.enderecoIndigenaInput
            // numeroFamilia is written only here, so a street address keeps the old value.
            cidadao.numeroFamilia = input.numeroFamilia
            cidadao.enderecoIndigena.dseiResidencia = indigena?.dseiResidenciaId?.let { dao.getReference(Dsei::class.java, it) }
            cidadao.enderecoIndigena.poloBaseResidencia = indigena?.poloBaseResidenciaId?.let { dao.getReference(PoloBase::class.java, it) }
            cidadao.enderecoIndigena.aldeiaResidencia = indigena?.aldeiaResidenciaId?.let { dao.getReference(Aldeia::class.java, it) }
            // Only number, city and state of the Endereco are written; street, CEP and bairro keep
            // what they held. A null indigenous input clears all of these fields.
            endereco.numero = indigena?.numero
            endereco.municipio = indigena?.municipioId?.let { dao.getReference(Localidade::class.java, it) }
            endereco.uf = indigena?.ufId?.let { dao.getReference(UF::class.java, it) }
            return
        }
        val enderecoInput = input.endereco
        endereco.cep = enderecoInput?.cep
        endereco.logradouro = titleCase(enderecoInput?.logradouro)
        endereco.numero = enderecoInput?.numero
        endereco.semNumero = enderecoInput?.semNumero
        endereco.complemento = titleCase(enderecoInput?.complemento)
        endereco.pontoReferencia = capitalize(enderecoInput?.pontoReferencia)
        endereco.bairro = titleCase(enderecoInput?.bairro)
        // A search form of the bairro: trimmed with blank to null, accents stripped, lower-cased,
        // so ' Vila Água ' becomes 'vila agua'.
        endereco.bairroFiltro = StringUtils.lowerCase(StringUtils.stripAccents(StringUtils.stripToNull(enderecoInput?.bairro)))
        endereco.tipoLogradouro = enderecoInput?.tipoLogradouro?.let { dao.getReference(TipoLogradouro::class.java, it) }
        endereco.municipio = enderecoInput?.municipio?.let { dao.getReference(Localidade::class.java, it) }
        endereco.uf = enderecoInput?.uf?.let { dao.getReference(UF::class.java, it) }
    }

    companion object {
        /** Brazil's id among the countries: a residence here has a street address. */
        const val CO_PAIS_BRASIL = 31L
    }
}
