/*
 * Converts a citizen record returned by the registry client (the mpiclient Cidadao) into the local
 * CidadaoCadsus model. convert creates a new target and hands it to one extract method per group
 * of fields, and each method writes its own fields. Registry codes for municipality, country,
 * street type, ethnicity and race are resolved to local entities through the injected query
 * commands and the DAO. Free-text names and address parts are upper-cased. No state is kept
 * between calls beyond the injected collaborators.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.converter;

import br.ufsc.bridge.mpiclient.model.Brasileiro;
import br.ufsc.bridge.mpiclient.model.CNS;
import br.ufsc.bridge.mpiclient.model.Cidadao;
import br.ufsc.bridge.mpiclient.model.Endereco;
import br.ufsc.bridge.mpiclient.model.Estrangeiro;
import br.ufsc.bridge.mpiclient.model.Naturalizado;
import br.ufsc.bridge.mpiclient.model.dominio.Pais;
import br.ufsc.bridge.pec.backend.module.cadsus.command.EtniaByCodigoCadsusQuery;
import br.ufsc.bridge.pec.backend.module.cadsus.command.MunicipioByIbgeQuery;
import br.ufsc.bridge.pec.backend.module.cadsus.command.PaisByCodigoCadsusQuery;
import br.ufsc.bridge.pec.backend.module.cadsus.command.TipoLogradouroByCodCadsusQuery;
import br.ufsc.bridge.pec.backend.module.cadsus.model.CidadaoCadsus;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.common.Nacionalidade;
import br.ufsc.bridge.pec.model.common.RacaCor;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.endereco.UfDbEnum;
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum;
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class CidadaoCadsusConverter {

    private final DAO dao;
    private final MunicipioByIbgeQuery localidadeQuery;
    private final EtniaByCodigoCadsusQuery etniaByCodigoCadsusQuery;
    private final TipoLogradouroByCodCadsusQuery tipoLogradouroQuery;
    private final PaisByCodigoCadsusQuery paisCadsusQuery;

    public CidadaoCadsus convert(final Cidadao cidadao) {

        final var cidadaocadsus = new CidadaoCadsus();
        extractNames(cidadao, cidadaocadsus);
        extractContatos(cidadao, cidadaocadsus);
        extractSexo(cidadao, cidadaocadsus);
        extractEndereco(cidadao, cidadaocadsus);
        extractDocumentos(cidadao, cidadaocadsus);
        extractNaturalidade(cidadao, cidadaocadsus);
        extractInformacoesObito(cidadao, cidadaocadsus);
        extractRacaCor(cidadao, cidadaocadsus);
        cidadaocadsus.setDataNascimento(cidadao.getDataNascimento());
        return cidadaocadsus;
    }

    protected void extractRacaCor(final Cidadao cidadao, final CidadaoCadsus cidadaocadsus) {
        if (Objects.nonNull(cidadao.getRacaCor())) {
            // The registry code is first mapped to the local enum, whose id then loads the RacaCor
            // entity. Only an INDIGENA result also fills the ethnicity, and a null race leaves
            // both fields unset.
            final RacaCorDbEnum racaCorDbEnum = RacaCorDbEnum.valueOfCodigoCadsus(cidadao.getRacaCor().getValue());
            cidadaocadsus.setRacaCor(this.dao.find(RacaCor.class, racaCorDbEnum.getId()));

            if (RacaCorDbEnum.INDIGENA.equals(racaCorDbEnum)) {
                extractEtnia(cidadao, cidadaocadsus);
            }
        }
    }

    protected void extractNames(Cidadao cidadao, CidadaoCadsus cidadaoCadsus) {
        // StringUtils.upperCase keeps null as null, so a missing name stays unset instead of
        // failing.
        cidadaoCadsus.setNome(StringUtils.upperCase(cidadao.getNome()));
        cidadaoCadsus.setNomeSocial(StringUtils.upperCase(cidadao.getNomeSocial()));
        cidadaoCadsus.setNomeMae(StringUtils.upperCase(cidadao.getNomeMae()));
        cidadaoCadsus.setNomePai(StringUtils.upperCase(cidadao.getNomePai()));
    }

    protected void extractContatos(Cidadao cidadao, CidadaoCadsus cidadaocadsus) {
        // The three phone lists are always set on the result, and each is empty when no contact of
        // that kind exists.
        final List<String> listaTelefoneCelular = new ArrayList<>();
        final List<String> listaTelefoneContato = new ArrayList<>();
        final List<String> listaTelefoneResidencial = new ArrayList<>();

        cidadao.getContatos()
                .stream()
                .forEach(contato -> {

                    // Contacts with no type are skipped, and types without a case below are
                    // ignored. With several EMAIL contacts, the last one wins.
                    if (contato.getTipo() != null) {
                        switch (contato.getTipo()) {

                            case EMAIL:
                                cidadaocadsus.setEmail(contato.getValue());
                                break;

                            case CELULAR:
                                // Phones lose every "+55" and every hyphen, so "+5548-99999-0000"
                                // becomes "48999990000".
                                listaTelefoneCelular.add(contato.getValue().replace("+55", "").replace("-", ""));
                                break;

                            case TELEFONE_CONTATO:
                                listaTelefoneContato.add(contato.getValue().replace("+55", "").replace("-", ""));
                                break;

                            case TELEFONE_RESIDENCIAL:
                                listaTelefoneResidencial.add(contato.getValue().replace("+55", "").replace("-", ""));
                                break;
                        }
                    }
                });

        cidadaocadsus.setTelefoneCelular(listaTelefoneCelular);
        cidadaocadsus.setTelefoneContato(listaTelefoneContato);
        cidadaocadsus.setTelefoneResidencial(listaTelefoneResidencial);
    }

    protected void extractSexo(Cidadao cidadao, CidadaoCadsus cidadaocadsus) {
        // A null sex leaves the field unset; any value other than the three listed maps to
        // IGNORADO.
        if (cidadao.getSexo() != null) {
            switch (cidadao.getSexo()) {

                case MASCULINO:
                    cidadaocadsus.setSexo(br.ufsc.bridge.pec.model.enums.Sexo.MASCULINO);
                    break;

                case FEMININO:
                    cidadaocadsus.setSexo(br.ufsc.bridge.pec.model.enums.Sexo.FEMININO);
                    break;

                case INDETERMINADO:
                    cidadaocadsus.setSexo(br.ufsc.bridge.pec.model.enums.Sexo.INDETERMINADO);
                    break;

                default:
                    cidadaocadsus.setSexo(br.ufsc.bridge.pec.model.enums.Sexo.IGNORADO);
                    break;
            }
        }
    }

    protected void extractEndereco(Cidadao cidadao, CidadaoCadsus cidadaocadsus) {
        final List<Endereco> enderecos = cidadao.getEnderecos();
        // An address object is always set on the result, and it is left empty when the registry
        // citizen has no address.
        final br.ufsc.bridge.pec.model.endereco.Endereco cidadaoCadsusEndereco = new br.ufsc.bridge.pec.model.endereco.Endereco();
        if (enderecos != null && !enderecos.isEmpty()) {
            // Only the first address is converted; any others are ignored.
            final Endereco endereco = enderecos.get(0);

            // Pais.BRASIL.equals treats a null country as foreign, so this branch always has a
            // country and paisResidencia is resolved from it.
            if (Pais.BRASIL.equals(endereco.getPais())) {
                cidadaoCadsusEndereco.setMunicipio(getLocalidade(endereco.getCodigoMunicipio()));

                if (Objects.nonNull(endereco.getTipoLogradouro())) {
                    cidadaoCadsusEndereco.setTipoLogradouro(this.tipoLogradouroQuery.execute(endereco.getTipoLogradouro().getValue()));
                }
                cidadaoCadsusEndereco.setLogradouro(StringUtils.upperCase(endereco.getLogradouro()));
                cidadaoCadsusEndereco.setNumero(endereco.getNumero());
                // The number is copied as given, but the flag is also set for a blank number or
                // the literal "S/N": numero "S/N" stores "S/N" with semNumero true.
                cidadaoCadsusEndereco.setSemNumero(StringUtils.isBlank(endereco.getNumero()) || "S/N".equals(endereco.getNumero()));
                cidadaoCadsusEndereco.setComplemento(StringUtils.upperCase(endereco.getComplemento()));
                cidadaoCadsusEndereco.setBairro(StringUtils.upperCase(endereco.getBairro()));
                cidadaoCadsusEndereco.setCep(endereco.getCep());

                // An explicit UF acronym wins. Without one, the UF is taken from the resolved
                // municipality, and if neither exists the UF stays unset.
                if (endereco.getUf() != null) {
                    final UfDbEnum ufEnum = UfDbEnum.getBySigla(endereco.getUf().getValue());
                    cidadaoCadsusEndereco.setUf(this.dao.getReference(UF.class, ufEnum.getId()));

                } else if (cidadaoCadsusEndereco.getMunicipio() != null) {
                    cidadaoCadsusEndereco.setUf(cidadaoCadsusEndereco.getMunicipio().getUf());
                }
                cidadaocadsus.setPaisResidencia(endereco.getPais() != null ? this.paisCadsusQuery.execute(endereco.getPais().getValue()) : null);
            }

            else {
                // Outside Brazil only the raw municipality code and the country are kept, and the
                // address itself holds just semNumero=true.
                cidadaocadsus.setMunicipioResidenciaExterior(endereco.getCodigoMunicipio());
                cidadaocadsus.setPaisResidencia(endereco.getPais() != null ? this.paisCadsusQuery.execute(endereco.getPais().getValue()) : null);
                cidadaoCadsusEndereco.setSemNumero(true);
            }
        }
        cidadaocadsus.setEndereco(cidadaoCadsusEndereco);
    }

    protected void extractDocumentos(Cidadao cidadao, CidadaoCadsus cidadaocadsus) {

        cidadaocadsus.setCpf(cidadao.getCpf());
        // The first CNS whose situacao is "D" is used. When none matches, the number of a freshly
        // constructed CNS is stored instead.
        cidadaocadsus.setCns(cidadao.getCnss().stream().filter(cns -> "D".equals(cns.getSituacao())).findFirst().orElse(new CNS()).getNumero());
        cidadaocadsus.setNumeroPisPasep(cidadao.getNumeroNisPisPasep());
    }

    protected void extractNaturalidade(Cidadao cidadao, CidadaoCadsus cidadaocadsus) {
        // A null nationality leaves the nationality, birthplace and naturalization fields unset,
        // and any nationality that is neither Brasileiro nor Estrangeiro is cast to Naturalizado.
        // Brazilians get a birth municipality and Brazil as birth country, and foreigners get
        // their birth country and entry date. The naturalized get the decree number, entry and
        // naturalization dates, and Brazil as birth country.
        if (cidadao.getNacionalidade() != null) {

            if (cidadao.getNacionalidade() instanceof Brasileiro) {
                cidadaocadsus.setMunicipioNascimento(getLocalidade(((Brasileiro) cidadao.getNacionalidade()).getCodigoMunicipioNascimento()));
                cidadaocadsus.setPaisNascimento(this.paisCadsusQuery.execute(Pais.BRASIL.getValue()));
                cidadaocadsus.setNacionalidade(this.dao.find(Nacionalidade.class, NacionalidadeDbEnum.BRASILEIRA.getId()));
            }

            else if (cidadao.getNacionalidade() instanceof Estrangeiro) {
                cidadaocadsus.setPaisNascimento(this.paisCadsusQuery.execute(((Estrangeiro) cidadao.getNacionalidade()).getPaisNascimento().getValue()));
                cidadaocadsus.setDataEntradaBrasil(((Estrangeiro) cidadao.getNacionalidade()).getDataEntradaBrasil());
                cidadaocadsus.setNacionalidade(this.dao.find(Nacionalidade.class, NacionalidadeDbEnum.ESTRANGEIRA.getId()));
            }

            else {
                cidadaocadsus.setPortariaNaturalizacao(((Naturalizado) cidadao.getNacionalidade()).getNumeroPortaria());
                cidadaocadsus.setDataEntradaBrasil(((Naturalizado) cidadao.getNacionalidade()).getDataEntradaBrasil());
                cidadaocadsus.setDataNaturalizacao(((Naturalizado) cidadao.getNacionalidade()).getDataNaturalizacao());
                cidadaocadsus.setPaisNascimento(this.paisCadsusQuery.execute(Pais.BRASIL.getValue()));
                cidadaocadsus.setNacionalidade(this.dao.find(Nacionalidade.class, NacionalidadeDbEnum.NATURALIZADA.getId()));
            }
        }
    }

    protected void extractInformacoesObito(Cidadao cidadao, CidadaoCadsus cidadaocadsus) {
        // obito is true exactly when a death date exists, which keeps the flag and the date
        // consistent.
        cidadaocadsus.setObito(cidadao.getDataObito() != null);
        cidadaocadsus.setDataObito(cidadao.getDataObito());
    }

    protected void extractEtnia(final Cidadao cidadao, final CidadaoCadsus cidadaocadsus) {
            // Called only for indigenous citizens; a missing ethnicity code stores null rather
            // than skipping the field.
            cidadaocadsus.setEtnia(cidadao.getEtnia() != null ? this.etniaByCodigoCadsusQuery.execute(cidadao.getEtnia().getValue()) : null);
    }

    protected Localidade getLocalidade(final String codigoMunicipio) {
        // Shared by residence and birthplace conversion, so both resolve municipality codes
        // through the same MunicipioByIbgeQuery.
        return this.localidadeQuery.execute(codigoMunicipio);
    }
}
