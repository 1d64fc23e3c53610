/*
 * Describes the properties of CidadaoInputDto as metadata. Every scalar property is a public final
 * MetaField created eagerly with its type and a string name, while the address, the
 * indigenous-person data and the indigenous address are nested MetaBeans reached through accessor
 * methods. Each accessor builds its nested descriptor on the first call, with this instance as
 * parent and a fixed alias, then caches it in a private field, so repeated calls return the same
 * object. The constructors mirror those of the nested descriptors, so this bean can itself be a
 * root or a child of another MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.endereco.model.MEnderecoIndigenaInput;
import br.ufsc.bridge.pec.backend.module.endereco.model.MEnderecoInput;
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum;
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum;
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum;
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum;
import br.ufsc.bridge.pec.model.enums.Sexo;
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum;
import br.ufsc.bridge.pec.model.enums.TipoLocalNascimentoEnum;
import br.ufsc.bridge.pec.model.enums.TipoSanguineo;

import java.time.LocalDate;

public class MCidadaoInputDto extends MetaBean<CidadaoInputDto> {
  /**
   * Shared root descriptor, built with no parent; its nested descriptors are likewise created only
   * when first requested through it.
   */
  public static final MCidadaoInputDto meta = new MCidadaoInputDto();

  /**
   * Each string argument names the described property independently of the Java field name; in
   * this class the two match for every field.
   */
  public final MetaField<Long> id = createField(Long.class, "id");

  public final MetaField<String> cpf = createField(String.class, "cpf");

  public final MetaField<String> cns = createField(String.class, "cns");

  public final MetaField<String> nome = createField(String.class, "nome");

  public final MetaField<String> nomeSocial = createField(String.class, "nomeSocial");

  public final MetaField<LocalDate> dataNascimento = createField(LocalDate.class, "dataNascimento");

  public final MetaField<Sexo> sexo = createField(Sexo.class, "sexo");

  public final MetaField<RacaCorDbEnum> racaCor = createField(RacaCorDbEnum.class, "racaCor");

  public final MetaField<Long> etnia = createField(Long.class, "etnia");

  public final MetaField<String> nomeMae = createField(String.class, "nomeMae");

  public final MetaField<Boolean> desconheceNomeMae = createField(Boolean.class, "desconheceNomeMae");

  public final MetaField<String> nomePai = createField(String.class, "nomePai");

  public final MetaField<Boolean> desconheceNomePai = createField(Boolean.class, "desconheceNomePai");

  public final MetaField<NacionalidadeDbEnum> nacionalidade = createField(NacionalidadeDbEnum.class, "nacionalidade");

  public final MetaField<Long> municipioNascimento = createField(Long.class, "municipioNascimento");

  public final MetaField<String> portariaNaturalizacao = createField(String.class, "portariaNaturalizacao");

  public final MetaField<LocalDate> dataNaturalizacao = createField(LocalDate.class, "dataNaturalizacao");

  public final MetaField<Long> paisNascimento = createField(Long.class, "paisNascimento");

  public final MetaField<LocalDate> dataEntradaPais = createField(LocalDate.class, "dataEntradaPais");

  public final MetaField<Boolean> cidadaoFaleceu = createField(Boolean.class, "cidadaoFaleceu");

  public final MetaField<LocalDate> dataObito = createField(LocalDate.class, "dataObito");

  public final MetaField<String> numeroDocumentoObito = createField(String.class, "numeroDocumentoObito");

  public final MetaField<String> telefoneResidencial = createField(String.class, "telefoneResidencial");

  public final MetaField<String> telefoneCelular = createField(String.class, "telefoneCelular");

  public final MetaField<String> telefoneContato = createField(String.class, "telefoneContato");

  public final MetaField<String> email = createField(String.class, "email");

  /**
   * Unlike the MetaField members, this is private, mutable and starts null; reading it directly
   * before endereco() has been called yields null, so access goes through that method.
   */
  private MEnderecoInput endereco;

  public final MetaField<Long> paisResidencia = createField(Long.class, "paisResidencia");

  public final MetaField<String> municipioResidenciaExterior = createField(String.class, "municipioResidenciaExterior");

  public final MetaField<String> area = createField(String.class, "area");

  public final MetaField<String> microArea = createField(String.class, "microArea");

  public final MetaField<Boolean> statusForaArea = createField(Boolean.class, "statusForaArea");

  public final MetaField<String> nisPisPasep = createField(String.class, "nisPisPasep");

  public final MetaField<Long> estadoCivil = createField(Long.class, "estadoCivil");

  public final MetaField<TipoSanguineo> tipoSanguineo = createField(TipoSanguineo.class, "tipoSanguineo");

  public final MetaField<Long> ocupacao = createField(Long.class, "ocupacao");

  public final MetaField<Long> escolaridade = createField(Long.class, "escolaridade");

  public final MetaField<Boolean> desejaInformarOrientacaoSexual = createField(Boolean.class, "desejaInformarOrientacaoSexual");

  public final MetaField<OrientacaoSexualDbEnum> orientacaoSexualDbEnum = createField(OrientacaoSexualDbEnum.class, "orientacaoSexualDbEnum");

  public final MetaField<Boolean> desejaInformarIdentidadeGenero = createField(Boolean.class, "desejaInformarIdentidadeGenero");

  public final MetaField<IdentidadeGeneroDbEnum> identidadeGeneroDbEnum = createField(IdentidadeGeneroDbEnum.class, "identidadeGeneroDbEnum");

  public final MetaField<Boolean> desativarCompartilhamentoProntuario = createField(Boolean.class, "desativarCompartilhamentoProntuario");

  public final MetaField<String> uuidUltimaFicha = createField(String.class, "uuidUltimaFicha");

  /**
   * A plain Boolean field kept separate from the nested cidadaoAldeadoInput descriptor; the
   * metadata itself does not link the two.
   */
  public final MetaField<Boolean> isCidadaoAldeado = createField(Boolean.class, "isCidadaoAldeado");

  /**
   * Created lazily by cidadaoAldeadoInput(); null until that accessor is first called.
   */
  private MCidadaoAldeadoInput cidadaoAldeadoInput;

  /**
   * Created lazily by enderecoIndigenaInput(); null until that accessor is first called.
   */
  private MEnderecoIndigenaInput enderecoIndigenaInput;

  public final MetaField<String> numeroFamilia = createField(String.class, "numeroFamilia");

  public final MetaField<TipoEnderecoEnum> tipoEndereco = createField(TipoEnderecoEnum.class, "tipoEndereco");

  public final MetaField<TipoLocalNascimentoEnum> tipoLocalNascimento = createField(TipoLocalNascimentoEnum.class, "tipoLocalNascimento");

  /**
   * Builds a root descriptor with no parent, as used for meta.
   */
  public MCidadaoInputDto() {
    super(CidadaoInputDto.class);
  }

  public MCidadaoInputDto(MetaBean<?> parent) {
    super(parent, CidadaoInputDto.class);
  }

  /**
   * Attaches this descriptor under parent with the given alias, the same pattern this class uses
   * for its own nested descriptors.
   */
  public MCidadaoInputDto(MetaBean<?> parent, String alias) {
    super(parent, CidadaoInputDto.class, alias);
  }

  /**
   * Returns the address descriptor, creating it on the first call with this bean as parent and the
   * alias endereco, and returning the cached instance on later calls.
   */
  public MEnderecoInput endereco() {
    // This null check makes creation happen only once; after it, the same MEnderecoInput is
    // reused.
    if (this.endereco == null) {
      this.endereco = new MEnderecoInput(this, "endereco");
    }
    return this.endereco;
  }

  /**
   * Same lazy pattern as endereco(): the first call creates an MCidadaoAldeadoInput child aliased
   * cidadaoAldeadoInput, and later calls return that instance.
   */
  public MCidadaoAldeadoInput cidadaoAldeadoInput() {
    if (this.cidadaoAldeadoInput == null) {
      this.cidadaoAldeadoInput = new MCidadaoAldeadoInput(this, "cidadaoAldeadoInput");
    }
    return this.cidadaoAldeadoInput;
  }

  /**
   * Same lazy pattern for the indigenous address, aliased enderecoIndigenaInput.
   */
  public MEnderecoIndigenaInput enderecoIndigenaInput() {
    if (this.enderecoIndigenaInput == null) {
      this.enderecoIndigenaInput = new MEnderecoIndigenaInput(this, "enderecoIndigenaInput");
    }
    return this.enderecoIndigenaInput;
  }
}
