/*
 * Folds a citizen record fetched from CADSUS into the local Cidadao held by a
 * SincronizacaoCadsusResultDto, changing the local object in place and returning nothing. Fields
 * are handled one at a time. When the PecFormFieldComparer returns true for a local/CADSUS pair,
 * the CADSUS value is copied over the local one and a CampoAlteradoCadsusDto is appended to the
 * DTO's camposAlterados list. That entry holds a label and a display value. merge runs four groups
 * in a fixed order, so the change list comes out in that order: personal data, contacts, address,
 * then death data. Several steps also clear local fields that do not belong to the branch chosen,
 * such as the nationality details or the Brazilian versus foreign address. These clearings are
 * never recorded as changes.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.converter;

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.common.util.MaskUtils;
import br.ufsc.bridge.pec.backend.module.cadsus.model.CampoAlteradoCadsusDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.CidadaoCadsus;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.cadsus.verifiers.PecFormFieldComparer;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class CidadaoCadsusMerge {
	
	/**
	 * Sentinel CADSUS uses in name fields. It is matched case-insensitively, and the local field
	 * is stored as null instead of the sentinel text.
	 */
	private static final String SEM_INFORMACAO = "SEM INFORMAÇÃO";
	/**
	 * Compared with the CADSUS residence country name using exact, case-sensitive equals to decide
	 * between the Brazilian and the foreign address merge.
	 */
	private static final String NOME_PAIS_BRASIL = "BRASIL";

	/**
	 * The local citizen, the CADSUS citizen and the change list all come from the same DTO.
	 * Callers read the updated citizen and the accumulated changes back from mergeDto after this
	 * returns.
	 */
	public void merge(SincronizacaoCadsusResultDto mergeDto, PecFormFieldComparer comparer) {
		Cidadao cidadaoLocal = mergeDto.getCidadaoLocal();
		CidadaoCadsus cidadaoCadsus = mergeDto.getCidadaoCadsus();
		List<CampoAlteradoCadsusDto> camposAlterados = mergeDto.getCamposAlterados();
		
		mergeDadosPessoais(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		mergeContatos(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		mergeEndereco(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		mergeInformacoesObito(cidadaoLocal, cidadaoCadsus, camposAlterados);
	}

	/**
	 * Names go first, then birth date and sex, then race and ethnicity, then nationality.
	 * Nationality must run after its own field updates because it branches on the local
	 * nationality as updated.
	 */
	protected void mergeDadosPessoais(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		this.mergeNomes(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		this.mergeOutrasInformacoesPessoais(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		this.mergeRacaCor(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		this.mergeNacionalidade(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
	}

	protected void mergeOutrasInformacoesPessoais(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		// The local java.util.Date is turned into a LocalDate so both sides have the same type for
		// the comparer. The recorded value is the new local date formatted by DateUtils.parseDate.
		if (comparer.compare(DateUtils.asLocalDate(cidadaoLocal.getDataNascimento()), cidadaoCadsus.getDataNascimento())) {
			cidadaoLocal.setDataNascimento(DateUtils.asDate(cidadaoCadsus.getDataNascimento()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Data de nascimento", DateUtils.parseDate(cidadaoLocal.getDataNascimento())));
		}
		if (comparer.compare(cidadaoLocal.getSexo(), cidadaoCadsus.getSexo())) {
			// A local sex of INDETERMINADO is never overwritten, even when the comparer reports a
			// difference. Otherwise the CADSUS sigla is mapped back to the local Sexo enum.
			if (!cidadaoLocal.getSexo().getId().equals(Sexo.INDETERMINADO.getId())) {
				cidadaoLocal.setSexo(Sexo.getSexoBySigla(cidadaoCadsus.getSexo().getSigla()));
				camposAlterados.add(new CampoAlteradoCadsusDto("Sexo", cidadaoLocal.getSexo().getDescricao()));
			}
		}
	}
	
	protected void mergeNomes(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(cidadaoLocal.getNome(), cidadaoCadsus.getNome())) {
			cidadaoLocal.setNome(cidadaoCadsus.getNome());
			camposAlterados.add(new CampoAlteradoCadsusDto("Nome completo", cidadaoLocal.getNome()));
		}
		if (comparer.compare(cidadaoLocal.getNomeSocial(), cidadaoCadsus.getNomeSocial())) {
			// If CADSUS sends the sentinel, for example "sem informação", the local social name
			// becomes null.
			boolean isSemInformacao = SEM_INFORMACAO.equalsIgnoreCase(cidadaoCadsus.getNomeSocial());
			cidadaoLocal.setNomeSocial(isSemInformacao ? null : cidadaoCadsus.getNomeSocial());
			// In the sentinel case the local name was just set to null, so the second clause
			// cannot hold. A change is therefore recorded only when a real name was copied.
			if((!isSemInformacao) || (isSemInformacao && cidadaoLocal.getNomeSocial() != null)) {
				camposAlterados.add(new CampoAlteradoCadsusDto("Nome social", cidadaoLocal.getNomeSocial()));
			}
		}
		
		// Parent names are merged after the two citizen names, so their change entries follow
		// those.
		mergeNomePai(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		mergeNomeMae(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
	}

	protected void mergeNomeMae(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(cidadaoLocal.getNomeMae(), cidadaoCadsus.getNomeMae())) {
			boolean isSemInformacao = SEM_INFORMACAO.equalsIgnoreCase(cidadaoCadsus.getNomeMae());
			// The unknown-mother flag is rewritten on every flagged difference: true for the
			// sentinel, false for a real name.
			cidadaoLocal.setDesconheceNomeMae(isSemInformacao);
			cidadaoLocal.setNomeMae(isSemInformacao ? null : cidadaoCadsus.getNomeMae());
			// Same logic as the social name: with the sentinel the name is null, so only a real
			// name produces a change entry.
			if((!isSemInformacao) || (isSemInformacao && cidadaoLocal.getNomeMae() != null)) {
				camposAlterados.add(new CampoAlteradoCadsusDto("Nome da mãe", cidadaoLocal.getNomeMae()));
			}
		}
	}

	protected void mergeNomePai(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(cidadaoLocal.getNomePai(), cidadaoCadsus.getNomePai())) {
			boolean isSemInformacao = SEM_INFORMACAO.equalsIgnoreCase(cidadaoCadsus.getNomePai());
			// Mirrors the mother's case. The unknown-father flag follows the sentinel, and the
			// name is nulled when the sentinel is present.
			cidadaoLocal.setDesconheceNomePai(isSemInformacao);
			cidadaoLocal.setNomePai(isSemInformacao ? null : cidadaoCadsus.getNomePai());
			if((!isSemInformacao) || (isSemInformacao && cidadaoLocal.getNomePai() != null)) {
				camposAlterados.add(new CampoAlteradoCadsusDto("Nome do pai", cidadaoLocal.getNomePai()));
			}
		}
	}

	protected void mergeRacaCor(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(cidadaoLocal.getRacaCor(), cidadaoCadsus.getRacaCor())) {
			cidadaoLocal.setRacaCor(cidadaoCadsus.getRacaCor());
			camposAlterados.add(new CampoAlteradoCadsusDto("Raca/Cor", cidadaoLocal.getRacaCor().getRacaCorDbEnum().getDescricao()));
		}
		// Ethnicity is only merged when the CADSUS race/colour is INDIGENA. For any other value
		// the local ethnicity is cleared unconditionally, and no change is recorded.
		if (RacaCorDbEnum.INDIGENA.equals(cidadaoCadsus.getRacaCor().getRacaCorDbEnum())) {
			if (comparer.compare(cidadaoLocal.getEtnia(), cidadaoCadsus.getEtnia())) {
				cidadaoLocal.setEtnia(cidadaoCadsus.getEtnia());
				camposAlterados.add(new CampoAlteradoCadsusDto("Etnia", cidadaoLocal.getEtnia().getNome()));
			}
		} else {
			cidadaoLocal.setEtnia(null);
		}
	}
	
	protected void mergeNacionalidade(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(cidadaoLocal.getNacionalidade(), cidadaoCadsus.getNacionalidade())) {
			cidadaoLocal.setNacionalidade(cidadaoCadsus.getNacionalidade());
			camposAlterados.add(new CampoAlteradoCadsusDto("Nacionalidade", cidadaoLocal.getNacionalidade().getNome()));
		}
		if (comparer.compare(cidadaoLocal.getPaisNascimento(), cidadaoCadsus.getPaisNascimento())) {
			cidadaoLocal.setPaisNascimento(cidadaoCadsus.getPaisNascimento());
			camposAlterados.add(new CampoAlteradoCadsusDto("País de nascimento", cidadaoLocal.getPaisNascimento().getNome()));
		}
		// The switch reads the local nationality after the update above. A null local nationality
		// skips the whole branch, and the naturalization, entry-date and birth-locality fields are
		// left as they were.
		if(cidadaoLocal.getNacionalidade() != null) {
			switch (cidadaoLocal.getNacionalidade().getNacionalidadeDbEnum()) {
				case BRASILEIRA:                
					this.mergeNacionalidadeBrasileira(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
					break;
				case ESTRANGEIRA:                
					this.mergeNacionalidadeEstrangeira(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
					break;
				// Any value other than BRASILEIRA or ESTRANGEIRA is treated as naturalized.
				default:                
					this.mergeNacionalidadeNaturalizada(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
					break;
			}
		}
	}

	protected void mergeNacionalidadeNaturalizada(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(cidadaoLocal.getPortariaNaturalizacao(), cidadaoCadsus.getPortariaNaturalizacao())) {
			cidadaoLocal.setPortariaNaturalizacao(cidadaoCadsus.getPortariaNaturalizacao());
			camposAlterados.add(new CampoAlteradoCadsusDto("Portaria de naturalização", cidadaoLocal.getPortariaNaturalizacao()));
		}
		if (comparer.compare(DateUtils.asLocalDate(cidadaoLocal.getDataNaturalizacao()), cidadaoCadsus.getDataNaturalizacao())) {
			cidadaoLocal.setDataNaturalizacao(DateUtils.asDate(cidadaoCadsus.getDataNaturalizacao()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Data de naturalização", DateUtils.parseDate(cidadaoLocal.getDataNaturalizacao())));
		}
		// A naturalized citizen keeps only naturalization data. The entry date and the Brazilian
		// birth locality are dropped.
		cidadaoLocal.setDataEntradaBrasil(null);
		cidadaoLocal.setLocalidadeNascimento(null);
	}

	protected void mergeNacionalidadeEstrangeira(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if (comparer.compare(DateUtils.asLocalDate(cidadaoLocal.getDataEntradaBrasil()), cidadaoCadsus.getDataEntradaBrasil())) {
			cidadaoLocal.setDataEntradaBrasil(DateUtils.asDate(cidadaoCadsus.getDataEntradaBrasil()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Data de entrada no Brasil", DateUtils.parseDate(cidadaoLocal.getDataEntradaBrasil())));
		}
		// A foreigner keeps only the entry date. The birth locality and the naturalization data
		// are cleared.
		cidadaoLocal.setLocalidadeNascimento(null);
		cidadaoLocal.setPortariaNaturalizacao(null);
		cidadaoLocal.setDataNaturalizacao(null);
	}

	protected void mergeNacionalidadeBrasileira(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		// The local birth locality is compared with and replaced by the CADSUS birth municipality.
		if (comparer.compare(cidadaoLocal.getLocalidadeNascimento(), cidadaoCadsus.getMunicipioNascimento())) {
			cidadaoLocal.setLocalidadeNascimento(cidadaoCadsus.getMunicipioNascimento());
			camposAlterados.add(new CampoAlteradoCadsusDto("Localidade de nascimento", cidadaoLocal.getLocalidadeNascimento().getNome()));
		}
		// A Brazilian citizen keeps the birth locality. The naturalization data and the entry date
		// are cleared.
		cidadaoLocal.setPortariaNaturalizacao(null);
		cidadaoLocal.setDataNaturalizacao(null);
		cidadaoLocal.setDataEntradaBrasil(null);
	}

	protected void mergeContatos(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		// Each lambda supplies the matching local setter so that one helper can handle all three
		// phone kinds. Phones bypass the comparer and use list membership instead.
		this.setTelefone(cidadaoCadsus.getTelefoneResidencial(), cidadaoLocal.getTelefoneResidencial(), camposAlterados,
						"Telefone residencial", telefone -> cidadaoLocal.setTelefoneResidencial(telefone));
		this.setTelefone(cidadaoCadsus.getTelefoneCelular(), cidadaoLocal.getTelefoneCelular(), camposAlterados,
						"Telefone celular", telefone -> cidadaoLocal.setTelefoneCelular(telefone));
		this.setTelefone(cidadaoCadsus.getTelefoneContato(), cidadaoLocal.getTelefoneContato(), camposAlterados,
						"Telefone contato", telefone -> cidadaoLocal.setTelefoneContato(telefone));
		if (comparer.compare(cidadaoLocal.getEmail(), cidadaoCadsus.getEmail())) {
			cidadaoLocal.setEmail(cidadaoCadsus.getEmail());
			camposAlterados.add(new CampoAlteradoCadsusDto("E-mail", cidadaoLocal.getEmail()));
		}
	}
	
	/**
	 * CADSUS supplies several numbers per phone kind. An empty list leaves the local phone
	 * untouched. If the local number appears anywhere in the list it is kept. Otherwise the first
	 * entry replaces it, and it is recorded masked by MaskUtils. Example: list [A, B] with local B
	 * stays B, while list [A, B] with local C becomes A.
	 */
	protected void setTelefone(List<String> listaTelefoneCadsus, String telefoneLocal, List<CampoAlteradoCadsusDto> camposAlterados, String tipoTelefone, Consumer<String> setterContatoLocal) {
		if (!listaTelefoneCadsus.isEmpty() && !listaTelefoneCadsus.contains(telefoneLocal)) {
			setterContatoLocal.accept(listaTelefoneCadsus.get(0));
			camposAlterados.add(new CampoAlteradoCadsusDto(tipoTelefone, MaskUtils.maskTelefone(listaTelefoneCadsus.get(0))));
		}
	}

	protected void mergeEndereco(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		// A null CADSUS residence country, or one named exactly "BRASIL", takes the Brazilian
		// path. Any other name, including different casing, takes the foreign path.
		if (cidadaoCadsus.getPaisResidencia() != null && !NOME_PAIS_BRASIL.equals(cidadaoCadsus.getPaisResidencia().getNome())) {
			this.mergeEnderecoExterior(cidadaoLocal, cidadaoCadsus, comparer, camposAlterados);
		} else {
			this.mergeEnderecoBrasileiro(comparer, camposAlterados, cidadaoLocal, cidadaoCadsus);
		}
	}

	protected void mergeEnderecoBrasileiro(PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados, Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus) {
		// A blank Endereco is created and attached when the local citizen has none, so the
		// comparisons below always have an object to read and write.
		Endereco enderecoLocal = cidadaoLocal.getEndereco() != null ? cidadaoLocal.getEndereco() : new Endereco();
		cidadaoLocal.setEndereco(enderecoLocal);
		Endereco enderecoCadsus = cidadaoCadsus.getEndereco();
		// A Brazilian address rules out residence abroad, so the foreign locality and country are
		// cleared first.
		cidadaoLocal.setLocalidadeExterior(null);
		cidadaoLocal.setPaisExterior(null);
		
		if (comparer.compare(enderecoLocal.getBairro(), enderecoCadsus.getBairro())) {
			// The neighbourhood is stored capitalized but shown title-cased in the change list.
			// Complement and street are both stored and shown capitalized.
			enderecoLocal.setBairro(ConverterStringUtils.capitalize(enderecoCadsus.getBairro()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Bairro", ConverterStringUtils.titleCase(enderecoLocal.getBairro())));
		}
		if (comparer.compare(enderecoLocal.getCep(), enderecoCadsus.getCep())) {
			enderecoLocal.setCep(enderecoCadsus.getCep());
			camposAlterados.add(new CampoAlteradoCadsusDto("CEP", enderecoLocal.getCep()));
		}
		if (comparer.compare(enderecoLocal.getComplemento(), enderecoCadsus.getComplemento())) {
			enderecoLocal.setComplemento(ConverterStringUtils.capitalize(enderecoCadsus.getComplemento()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Complemento", ConverterStringUtils.capitalize(enderecoLocal.getComplemento())));
		}
		if (comparer.compare(enderecoLocal.getLogradouro(), enderecoCadsus.getLogradouro())) {
			enderecoLocal.setLogradouro(ConverterStringUtils.capitalize(enderecoCadsus.getLogradouro()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Logradouro", ConverterStringUtils.capitalize(enderecoLocal.getLogradouro())));
		}
		if (comparer.compare(enderecoLocal.getMunicipio(), enderecoCadsus.getMunicipio())) {
			enderecoLocal.setMunicipio(enderecoCadsus.getMunicipio());
			camposAlterados.add(new CampoAlteradoCadsusDto("Município", ConverterStringUtils.titleCase(enderecoLocal.getMunicipio().getNome())));
		}
		if (comparer.compare(enderecoLocal.getNumero(), enderecoCadsus.getNumero())) {
			// House numbers are stored and shown in upper case, so a CADSUS "12a" becomes "12A".
			enderecoLocal.setNumero(StringUtils.upperCase(enderecoCadsus.getNumero()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Número", StringUtils.upperCase(enderecoLocal.getNumero())));
		}
		// This flag is recomputed on every merge from the CADSUS number, whether or not the number
		// changed. It is true only when the upper-cased value equals "S/N" exactly: "s/n" gives
		// true, " S/N" with a leading space gives false.
		enderecoLocal.setSemNumero("S/N".equals(StringUtils.upperCase(enderecoCadsus.getNumero())));
		if (comparer.compare(enderecoLocal.getTipoLogradouro(), enderecoCadsus.getTipoLogradouro())) {
			enderecoLocal.setTipoLogradouro(enderecoCadsus.getTipoLogradouro());
			camposAlterados.add(new CampoAlteradoCadsusDto("Tipo de logradouro", enderecoLocal.getTipoLogradouro().getNome()));
		}
		if (comparer.compare(enderecoLocal.getUf(), enderecoCadsus.getUf())) {
			enderecoLocal.setUf(enderecoCadsus.getUf());
			camposAlterados.add(new CampoAlteradoCadsusDto("Estado", enderecoLocal.getUf().getNome()));
		}
	}

	protected void mergeEnderecoExterior(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, PecFormFieldComparer comparer, List<CampoAlteradoCadsusDto> camposAlterados) {
		if(comparer.compare(cidadaoLocal.getLocalidadeExterior(), cidadaoCadsus.getMunicipioResidenciaExterior())) {
			// The foreign municipality is a plain string, stored and shown in title case.
			cidadaoLocal.setLocalidadeExterior(ConverterStringUtils.titleCase(cidadaoCadsus.getMunicipioResidenciaExterior()));
			camposAlterados.add(new CampoAlteradoCadsusDto("Município de residência", ConverterStringUtils.titleCase(cidadaoLocal.getLocalidadeExterior())));
		}
		if(comparer.compare(cidadaoLocal.getPaisExterior(), cidadaoCadsus.getPaisResidencia())) {
			cidadaoLocal.setPaisExterior(cidadaoCadsus.getPaisResidencia());
			camposAlterados.add(new CampoAlteradoCadsusDto("País de residência", cidadaoLocal.getPaisExterior().getNome()));
		}
		// Any existing local Brazilian address is discarded and replaced by an empty one marked as
		// having no number. This replacement is not recorded as a change.
		cidadaoLocal.setEndereco(new Endereco());
		cidadaoLocal.getEndereco().setSemNumero(true);
	}

	/**
	 * Uses no comparer. Nothing happens unless CADSUS reports death as Boolean TRUE, so a null or
	 * false CADSUS value never clears death data held locally.
	 */
	protected void mergeInformacoesObito(Cidadao cidadaoLocal, CidadaoCadsus cidadaoCadsus, List<CampoAlteradoCadsusDto> camposAlterados) {
		if(Boolean.TRUE.equals(cidadaoCadsus.getObito())) {
			// The change is recorded only when the local record did not already say TRUE, which
			// avoids a duplicate "Sim" entry on repeated syncs.
			if(!Boolean.TRUE.equals(cidadaoLocal.getFaleceu())) {
				cidadaoLocal.setFaleceu(cidadaoCadsus.getObito());
				camposAlterados.add(new CampoAlteradoCadsusDto("Cidadão faleceu", "Sim"));
			}
			// The date is taken only when CADSUS has one and it differs from the local date
			// converted to LocalDate. A null local date always counts as different.
			if(cidadaoCadsus.getDataObito() != null && !cidadaoCadsus.getDataObito().equals(DateUtils.asLocalDate(cidadaoLocal.getDataObito()))) {
				cidadaoLocal.setDataObito(DateUtils.asDate(cidadaoCadsus.getDataObito()));
				camposAlterados.add(new CampoAlteradoCadsusDto("Data de óbito",  DateUtils.parseDate(cidadaoLocal.getDataObito())));
				// This flag is set only in the branch that copies the death date from CADSUS, and
				// it is never reset here.
				cidadaoLocal.setDadosObitoCadsus(true);
			}
		}
	}

}
