/*
 * Carries the data for one citizen record as a single immutable value. It covers identity and
 * document numbers, birth and nationality details, death data, contacts, address and residence
 * country, and territory and family links. It also holds socioeconomic, health and
 * street-situation sections, details for citizens living in an indigenous village, and optional
 * sexual orientation and gender identity. The class has no logic of its own: a constructor call
 * fills it, and every field with a default may be left out. As a data class, instances compare
 * equal when all field values match, and copy() returns a changed instance while the original
 * stays as it was.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model

import br.ufsc.bridge.pec.backend.module.endereco.model.EnderecoIndigenaInput
import br.ufsc.bridge.pec.backend.module.endereco.model.EnderecoInput
import br.ufsc.bridge.pec.model.enums.EstadoCivilDbEnum
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.JustificativaNaoPossuiCpfEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.enums.TipoLocalNascimentoEnum
import br.ufsc.bridge.pec.model.enums.TipoSanguineoEnum

import java.time.LocalDate

/**
 * Fields with no default must be given: nome, dataNascimento, sexo, racaCor, nacionalidade,
 * paisResidenciaId, vinculacaoCidadaoFamilia and tipoEndereco, plus the flags
 * desejaInformarOrientacaoSexual, desejaInformarIdentidadeGenero, isCidadaoAldeado and
 * stNaoPossuiCpf. Some nullable fields default to a non-null value, so leaving an argument out is
 * not the same as passing null. For example, omitting faleceu gives false, while passing null
 * keeps null. Likewise, stCompartilhaProntuario defaults to true and documentosToRemove defaults
 * to an empty set. Flags and the values they govern, such as desejaInformarOrientacaoSexual with
 * orientacaoSexual, or stNaoPossuiCpf with cpf and justificativaNaoPossuiCpf, are separate fields.
 * Nothing in this class checks one against the other.
 */
data class CidadaoInput(
        val id:                                       Long? = null,
        val cpf:                                      String? = null,
        val cns:                                      String? = null,
        val nisPisPasep:                              String? = null,
        val nome:                                     String,
        val nomeSocial:                               String? = null,
        val dataNascimento:                           LocalDate,
        val sexo:                                     Sexo,
        val estadoCivil:                              EstadoCivilDbEnum? = null,
        val tipoSanguineoEnum:                        TipoSanguineoEnum? = null,
        val racaCor:                                  RacaCorDbEnum,
        val etniaId:                                  Long? = null,
        val nomeMae:                                  String? = null,
        val desconheceNomeMae:                        Boolean? = false,
        val nomePai:                                  String? = null,
        val desconheceNomePai:                        Boolean? = false,
        val nacionalidade:                            NacionalidadeDbEnum,
        val municipioNascimento:                      Long? = null,
        val portariaNaturalizacao:                    String? = null,
        val dataNaturalizacao:                        LocalDate? = null,
        val paisNascimento:                           Long? = null,
        val dataEntradaPais:                          LocalDate? = null,
        val faleceu:                                  Boolean? = false,
        val dataObito:                                LocalDate? = null,
        val numeroDeclaracaoObito:                    String? = null,
        val telefoneCelular:                          String? = null,
        val telefoneResidencial:                      String? = null,
        val telefoneContato:                          String? = null,
        val email:                                    String? = null,
        val endereco:                                 EnderecoInput? = null,
        val paisResidenciaId:                         Long,
        val municipioResidenciaExterior:              String? = null,
        val stSituacaoDeRua:                          Boolean? = null,
        val stCompartilhaProntuario:                  Boolean? = true,
        val vinculacaoCidadaoTerritorio:              VinculacaoCidadaoTerritorioInput? = null,
        val vinculacaoCidadaoFamilia:                 VinculacaoCidadaoFamiliaInput,
        val informacoesSocioEconomicas:               InformacoesSocioEconomicasInput? = null,
        val informacoesSociodemograficas:             InformacoesSociodemograficasInput? = null,
        val condicoesSaudeAutorreferidas:             CondicoesSaudeAutorreferidasInput? = null,
        val situacaoDeRua:                            SituacaoDeRuaInput? = null,
        val desejaInformarOrientacaoSexual:           Boolean,
        val orientacaoSexual:                         OrientacaoSexualDbEnum? = null,
        val desejaInformarIdentidadeGenero:           Boolean,
        val identidadeGenero:                         IdentidadeGeneroDbEnum? = null,
        val isCidadaoAldeado:                         Boolean,
        val cidadaoAldeadoInput:                      CidadaoAldeadoInput? = null,
        val enderecoIndigenaInput:                    EnderecoIndigenaInput? = null,
        val numeroFamilia:                            String? = null,
        val tipoEndereco:                             TipoEnderecoEnum,
        val tipoLocalNascimento:                      TipoLocalNascimentoEnum? = null,
        val stNaoPossuiCpf:                           Boolean,
        val numeroDnv:                                String? = null,
        val justificativaNaoPossuiCpf:                JustificativaNaoPossuiCpfEnum? = null,
        val documentosToRemove:                       Set<String>? = emptySet()
)
