// Stand-in for br.ufsc.bridge.mpiclient.model.Cidadao (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

import br.ufsc.bridge.mpiclient.model.dominio.Etnia
import br.ufsc.bridge.mpiclient.model.dominio.RacaCor
import br.ufsc.bridge.mpiclient.model.dominio.Sexo

import java.time.LocalDate

/**
 * A citizen as the registry holds it. Built through builder(); the list setters add one item each.
 */
class Cidadao private constructor(builder: CidadaoBuilder) {
    val nome: String? = builder.nome
    val nomeSocial: String? = builder.nomeSocial
    val nomeMae: String? = builder.nomeMae
    val nomePai: String? = builder.nomePai
    val dataNascimento: LocalDate? = builder.dataNascimento
    val dataObito: LocalDate? = builder.dataObito
    val cpf: String? = builder.cpf
    val numeroNisPisPasep: String? = builder.numeroNisPisPasep
    val sexo: Sexo? = builder.sexo
    val vivo: Boolean? = builder.vivo
    val racaCor: RacaCor? = builder.racaCor
    val etnia: Etnia? = builder.etnia
    val nacionalidade: Nacionalidade? = builder.nacionalidade
    val contatos: List<Contato> = builder.contatos.toList()
    val enderecos: List<Endereco> = builder.enderecos.toList()
    val identificadoresLocais: List<IdentificadorLocal> = builder.identificadoresLocais.toList()
    val cnss: List<CNS> = builder.cnss.toList()

    class CidadaoBuilder {
        internal var nome: String? = null
        internal var nomeSocial: String? = null
        internal var nomeMae: String? = null
        internal var nomePai: String? = null
        internal var dataNascimento: LocalDate? = null
        internal var dataObito: LocalDate? = null
        internal var cpf: String? = null
        internal var numeroNisPisPasep: String? = null
        internal var sexo: Sexo? = null
        internal var vivo: Boolean? = null
        internal var racaCor: RacaCor? = null
        internal var etnia: Etnia? = null
        internal var nacionalidade: Nacionalidade? = null
        internal val contatos = mutableListOf<Contato>()
        internal val enderecos = mutableListOf<Endereco>()
        internal val identificadoresLocais = mutableListOf<IdentificadorLocal>()
        internal val cnss = mutableListOf<CNS>()

        fun nome(nome: String?) = apply { this.nome = nome }
        fun nomeSocial(nomeSocial: String?) = apply { this.nomeSocial = nomeSocial }
        fun nomeMae(nomeMae: String?) = apply { this.nomeMae = nomeMae }
        fun nomePai(nomePai: String?) = apply { this.nomePai = nomePai }
        fun dataNascimento(dataNascimento: LocalDate?) = apply { this.dataNascimento = dataNascimento }
        fun dataObito(dataObito: LocalDate?) = apply { this.dataObito = dataObito }
        fun cpf(cpf: String?) = apply { this.cpf = cpf }
        fun numeroNisPisPasep(numeroNisPisPasep: String?) = apply { this.numeroNisPisPasep = numeroNisPisPasep }
        fun sexo(sexo: Sexo?) = apply { this.sexo = sexo }
        fun vivo(vivo: Boolean?) = apply { this.vivo = vivo }
        fun racaCor(racaCor: RacaCor?) = apply { this.racaCor = racaCor }
        fun etnia(etnia: Etnia?) = apply { this.etnia = etnia }
        fun nacionalidade(nacionalidade: Nacionalidade?) = apply { this.nacionalidade = nacionalidade }
        fun contato(contato: Contato) = apply { contatos.add(contato) }
        fun endereco(endereco: Endereco) = apply { enderecos.add(endereco) }
        fun identificadorLocal(identificadorLocal: IdentificadorLocal) = apply { identificadoresLocais.add(identificadorLocal) }
        fun cns(cns: CNS) = apply { cnss.add(cns) }
        fun build() = Cidadao(this)
    }

    companion object {
        @JvmStatic
        fun builder() = CidadaoBuilder()
    }
}
