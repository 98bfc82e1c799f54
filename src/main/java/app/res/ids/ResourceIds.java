/*
 * Holds fixed lookup data as literals: int arrays of attribute resource ids, and int constants
 * that give positions inside those arrays. To read a styled value, a caller passes one array to
 * the attribute lookup and then reads single entries of the result with a constant whose prefix
 * names that same array. A constant carries no link to its array beyond the name, so it is correct
 * only while the named array keeps its order. The class keeps no state of its own, and since it is
 * abstract it cannot be instantiated directly.
 */
package app.res.ids;

/** Application resource identifiers */
public abstract class ResourceIds
{
  // Position of an attribute within the IDS_n array named by the prefix
  public static final int IDS_24_INDEX_7 = 0x07;
  /**
   * 0x1D is 29, which lies inside the 42 entries of IDS_30, so this constant addresses IDS_30[29],
   * the value 2130968827. Each index constant in this class has a hex value equal to the number
   * after INDEX in its name, and each lies within the length of the array its prefix names.
   * Inserting or removing an entry ahead of that slot in IDS_30 would silently move this constant
   * onto a different attribute.
   */
  public static final int IDS_30_INDEX_29 = 0x1D;
  public static final int IDS_50_INDEX_10 = 0x0A;
  /**
   * This and IDS_133_INDEX_9 are both 9, but they address different attributes: IDS_75[9] is
   * 2130969022, while IDS_133[9] is 2130968710. The number alone never identifies an attribute;
   * only the pairing of the constant with the array named in its prefix does.
   */
  public static final int IDS_75_INDEX_9 = 0x09;
  public static final int IDS_80_INDEX_3 = 0x03;
  public static final int IDS_130_INDEX_1 = 0x01;
  public static final int IDS_133_INDEX_9 = 0x09;
  /**
   * 0x3D is 61, so this reads IDS_133[61], which is 2130969569. IDS_133 has 74 entries, so
   * positions run from 0 to 73.
   */
  public static final int IDS_133_INDEX_61 = 0x3D;

  public static final int IDS_24_INDEX_8 = 0x08;
  public static final int IDS_30_INDEX_30 = 0x1E;
  public static final int IDS_50_INDEX_11 = 0x0B;
  public static final int IDS_75_INDEX_10 = 0x0A;
  public static final int IDS_80_INDEX_4 = 0x04;
  /**
   * IDS_130 holds a run of consecutive values at its start. For positions 0 to 21 the entry equals
   * 2130969726 plus the index, so this constant, 2, reads 2130969728. From position 22 the run
   * skips values: IDS_130[22] is 2130969749, not 2130969748.
   */
  public static final int IDS_130_INDEX_2 = 0x02;
  public static final int IDS_133_INDEX_10 = 0x0A;
  /**
   * 0x40 is 64, so this reads IDS_133[64], the value 2130969685. Position 63 holds 2130969640 and
   * position 65 holds 2130969686.
   */
  public static final int IDS_133_INDEX_64 = 0x40;

  public static final int IDS_24_INDEX_9 = 0x09;
  public static final int IDS_30_INDEX_31 = 0x1F;
  public static final int IDS_50_INDEX_12 = 0x0C;
  public static final int IDS_75_INDEX_11 = 0x0B;
  public static final int IDS_80_INDEX_6 = 0x06;
  /**
   * This is the only position constant for IDS_111. It addresses the first of that array's twelve
   * entries, 16842948.
   */
  public static final int IDS_111_INDEX_0 = 0x00;
  public static final int IDS_130_INDEX_3 = 0x03;
  public static final int IDS_133_INDEX_11 = 0x0B;
  public static final int IDS_133_INDEX_65 = 0x41;

  public static final int IDS_24_INDEX_10 = 0x0A;
  public static final int IDS_30_INDEX_32 = 0x20;
  /**
   * 0x0F is 15, so this reads IDS_50[15], the value 2130969652. The same value appears in other
   * sets at other positions, for example IDS_30[40], so this constant must not be reused against
   * another array.
   */
  public static final int IDS_50_INDEX_15 = 0x0F;
  public static final int IDS_75_INDEX_12 = 0x0C;
  public static final int IDS_80_INDEX_7 = 0x07;
  public static final int IDS_130_INDEX_4 = 0x04;
  public static final int IDS_133_INDEX_12 = 0x0C;
  public static final int IDS_133_INDEX_66 = 0x42;

  public static final int IDS_24_INDEX_11 = 0x0B;
  public static final int IDS_30_INDEX_33 = 0x21;
  /**
   * 16 is the last position of IDS_50, which has 17 entries; its value there is 2130969914. Adding
   * an entry to the end of IDS_50 leaves this constant valid, but adding one earlier shifts it.
   */
  public static final int IDS_50_INDEX_16 = 0x10;
  public static final int IDS_75_INDEX_13 = 0x0D;
  public static final int IDS_80_INDEX_8 = 0x08;
  public static final int IDS_130_INDEX_5 = 0x05;
  public static final int IDS_133_INDEX_13 = 0x0D;
  public static final int IDS_133_INDEX_67 = 0x43;

  public static final int IDS_24_INDEX_12 = 0x0C;
  public static final int IDS_30_INDEX_34 = 0x22;
  public static final int IDS_75_INDEX_14 = 0x0E;
  public static final int IDS_80_INDEX_9 = 0x09;
  /**
   * IDS_113 holds a single entry, 2130968692, so 0 is the only position in range for it.
   */
  public static final int IDS_113_INDEX_0 = 0x00;
  public static final int IDS_130_INDEX_6 = 0x06;
  public static final int IDS_133_INDEX_14 = 0x0E;
  public static final int IDS_133_INDEX_68 = 0x44;

  /**
   * IDS_20 has 27 entries, and this class defines a position constant for each of them, from
   * IDS_20_INDEX_0 through IDS_20_INDEX_26. Position 0 holds 2130968640.
   */
  public static final int IDS_20_INDEX_0 = 0x00;
  public static final int IDS_24_INDEX_13 = 0x0D;
  public static final int IDS_30_INDEX_35 = 0x23;
  /**
   * IDS_51 holds only 2130968685. IDS_49 begins with the same value, so this constant and
   * IDS_49_INDEX_0 both read that attribute, each from its own array.
   */
  public static final int IDS_51_INDEX_0 = 0x00;
  public static final int IDS_75_INDEX_15 = 0x0F;
  public static final int IDS_80_INDEX_10 = 0x0A;
  public static final int IDS_130_INDEX_7 = 0x07;
  public static final int IDS_133_INDEX_15 = 0x0F;
  public static final int IDS_133_INDEX_69 = 0x45;

  /**
   * Position 1 of IDS_20 holds 2130968653. Within IDS_20 the values climb in steps that are not
   * always 1, so a position cannot be worked out from a value by subtraction.
   */
  public static final int IDS_20_INDEX_1 = 0x01;
  public static final int IDS_24_INDEX_14 = 0x0E;
  public static final int IDS_30_INDEX_36 = 0x24;
  public static final int IDS_75_INDEX_16 = 0x10;
  public static final int IDS_130_INDEX_8 = 0x08;
  public static final int IDS_133_INDEX_16 = 0x10;
  public static final int IDS_133_INDEX_70 = 0x46;

  public static final int IDS_20_INDEX_2 = 0x02;
  public static final int IDS_24_INDEX_15 = 0x0F;
  public static final int IDS_30_INDEX_37 = 0x25;
  public static final int IDS_75_INDEX_19 = 0x13;
  public static final int IDS_130_INDEX_9 = 0x09;
  public static final int IDS_133_INDEX_17 = 0x11;
  public static final int IDS_133_INDEX_71 = 0x47;

  public static final int IDS_20_INDEX_3 = 0x03;
  public static final int IDS_24_INDEX_16 = 0x10;
  public static final int IDS_30_INDEX_39 = 0x27;
  public static final int IDS_75_INDEX_20 = 0x14;
  /**
   * IDS_116 has ten entries, and position constants exist for all ten, 0 through 9. Position 0
   * holds 2130968934. The values run 934 to 938, then 940 to 944, in their last three digits, so
   * position 5 holds 2130968940.
   */
  public static final int IDS_116_INDEX_0 = 0x00;
  public static final int IDS_130_INDEX_10 = 0x0A;
  public static final int IDS_133_INDEX_18 = 0x12;
  public static final int IDS_133_INDEX_72 = 0x48;

  public static final int IDS_20_INDEX_4 = 0x04;
  public static final int IDS_24_INDEX_17 = 0x11;
  public static final int IDS_30_INDEX_40 = 0x28;
  public static final int IDS_75_INDEX_21 = 0x15;
  /**
   * IDS_83 holds two entries, 2130968736 and 2130969916. The second is also the only entry of
   * IDS_128, where it sits at position 0 rather than 1.
   */
  public static final int IDS_83_INDEX_0 = 0x00;
  public static final int IDS_116_INDEX_1 = 0x01;
  public static final int IDS_130_INDEX_11 = 0x0B;
  public static final int IDS_133_INDEX_19 = 0x13;
  public static final int IDS_133_INDEX_73 = 0x49;

  public static final int IDS_20_INDEX_5 = 0x05;
  public static final int IDS_24_INDEX_18 = 0x12;
  public static final int IDS_30_INDEX_41 = 0x29;
  /**
   * IDS_55 has three entries, 16843017, 16843264 and 2130969134, and position constants 0 to 2
   * cover all of them.
   */
  public static final int IDS_55_INDEX_0 = 0x00;
  public static final int IDS_83_INDEX_1 = 0x01;
  public static final int IDS_116_INDEX_2 = 0x02;
  public static final int IDS_130_INDEX_12 = 0x0C;
  public static final int IDS_133_INDEX_20 = 0x14;

  public static final int IDS_20_INDEX_6 = 0x06;
  public static final int IDS_24_INDEX_19 = 0x13;
  public static final int IDS_55_INDEX_1 = 0x01;
  /**
   * Position 0 of IDS_76 holds 16842766, which is also the first entry of IDS_50, IDS_90, IDS_119
   * and IDS_133.
   */
  public static final int IDS_76_INDEX_0 = 0x00;
  public static final int IDS_116_INDEX_3 = 0x03;
  public static final int IDS_130_INDEX_13 = 0x0D;
  public static final int IDS_133_INDEX_21 = 0x15;
  /**
   * IDS_134 holds 16842804, 2130969036 and 2130969037. Its first value also opens IDS_17, IDS_18,
   * IDS_30, IDS_87, IDS_114, IDS_115 and IDS_136, so position 0 reads the same attribute in each
   * of those arrays.
   */
  public static final int IDS_134_INDEX_0 = 0x00;

  public static final int IDS_20_INDEX_7 = 0x07;
  public static final int IDS_24_INDEX_20 = 0x14;
  public static final int IDS_55_INDEX_2 = 0x02;
  public static final int IDS_76_INDEX_1 = 0x01;
  /**
   * IDS_84 holds just 2130969632 and 2130969640. That pair appears next to each other in many
   * other sets, for example at positions 37 and 38 of IDS_30 and at 21 and 22 of IDS_24.
   */
  public static final int IDS_84_INDEX_0 = 0x00;
  public static final int IDS_116_INDEX_4 = 0x04;
  public static final int IDS_130_INDEX_14 = 0x0E;
  public static final int IDS_133_INDEX_22 = 0x16;
  public static final int IDS_134_INDEX_1 = 0x01;

  public static final int IDS_20_INDEX_8 = 0x08;
  public static final int IDS_24_INDEX_21 = 0x15;
  /**
   * IDS_32 holds 2130969189, 2130969191 and 2130969192. Positions 0 to 2 cover the whole array.
   */
  public static final int IDS_32_INDEX_0 = 0x00;
  public static final int IDS_76_INDEX_2 = 0x02;
  public static final int IDS_84_INDEX_1 = 0x01;
  public static final int IDS_116_INDEX_5 = 0x05;
  public static final int IDS_130_INDEX_15 = 0x0F;
  public static final int IDS_133_INDEX_23 = 0x17;
  public static final int IDS_134_INDEX_2 = 0x02;

  public static final int IDS_20_INDEX_9 = 0x09;
  public static final int IDS_24_INDEX_23 = 0x17;
  public static final int IDS_32_INDEX_1 = 0x01;
  public static final int IDS_76_INDEX_3 = 0x03;
  public static final int IDS_116_INDEX_6 = 0x06;
  public static final int IDS_130_INDEX_16 = 0x10;
  public static final int IDS_133_INDEX_24 = 0x18;

  public static final int IDS_20_INDEX_10 = 0x0A;
  public static final int IDS_32_INDEX_2 = 0x02;
  public static final int IDS_116_INDEX_7 = 0x07;
  public static final int IDS_130_INDEX_17 = 0x11;
  public static final int IDS_133_INDEX_25 = 0x19;

  public static final int IDS_20_INDEX_11 = 0x0B;
  public static final int IDS_77_INDEX_1 = 0x01;
  /**
   * IDS_86 and IDS_87 differ only at position 0: 16843958 against 16842804. At positions 1 and 2
   * both hold 16844159 and 2130969324, so the matching INDEX_1 and INDEX_2 constants of the two
   * prefixes read the same attributes.
   */
  public static final int IDS_86_INDEX_0 = 0x00;
  public static final int IDS_116_INDEX_8 = 0x08;
  public static final int IDS_130_INDEX_18 = 0x12;
  public static final int IDS_133_INDEX_26 = 0x1A;

  public static final int IDS_20_INDEX_12 = 0x0C;
  /**
   * IDS_33 has two entries, 2130968819 and 2130968822. Position 0 reads the first.
   */
  public static final int IDS_33_INDEX_0 = 0x00;
  public static final int IDS_77_INDEX_2 = 0x02;
  public static final int IDS_86_INDEX_1 = 0x01;
  public static final int IDS_116_INDEX_9 = 0x09;
  public static final int IDS_130_INDEX_19 = 0x13;
  public static final int IDS_133_INDEX_27 = 0x1B;

  public static final int IDS_20_INDEX_13 = 0x0D;
  /**
   * This is the only position constant for IDS_27. It reads IDS_27[3], the value 2130968750, out
   * of 13 entries.
   */
  public static final int IDS_27_INDEX_3 = 0x03;
  public static final int IDS_33_INDEX_1 = 0x01;
  public static final int IDS_77_INDEX_3 = 0x03;
  public static final int IDS_86_INDEX_2 = 0x02;
  public static final int IDS_130_INDEX_20 = 0x14;
  public static final int IDS_133_INDEX_28 = 0x1C;

  public static final int IDS_20_INDEX_14 = 0x0E;
  public static final int IDS_77_INDEX_4 = 0x04;
  public static final int IDS_130_INDEX_21 = 0x15;
  public static final int IDS_133_INDEX_29 = 0x1D;

  public static final int IDS_20_INDEX_15 = 0x0F;
  /**
   * This is the only position constant for IDS_28. It reads the first of eleven consecutive
   * values, 2130968761.
   */
  public static final int IDS_28_INDEX_0 = 0x00;
  /**
   * IDS_34 holds 2130968820, 2130969389 and 2130969630. Its middle value is also the only entry of
   * IDS_108, so IDS_34_INDEX_1 and IDS_108_INDEX_0 read the same attribute from different arrays.
   */
  public static final int IDS_34_INDEX_0 = 0x00;
  public static final int IDS_77_INDEX_5 = 0x05;
  public static final int IDS_87_INDEX_0 = 0x00;
  /**
   * The constants for IDS_118 start at position 2, which holds 16843840, and run through position
   * 6, which holds 2130969632. The array has eight entries.
   */
  public static final int IDS_118_INDEX_2 = 0x02;
  public static final int IDS_130_INDEX_22 = 0x16;
  public static final int IDS_133_INDEX_30 = 0x1E;

  public static final int IDS_20_INDEX_16 = 0x10;
  public static final int IDS_34_INDEX_1 = 0x01;
  public static final int IDS_77_INDEX_7 = 0x07;
  public static final int IDS_87_INDEX_1 = 0x01;
  public static final int IDS_118_INDEX_3 = 0x03;
  public static final int IDS_130_INDEX_23 = 0x17;
  public static final int IDS_133_INDEX_31 = 0x1F;

  public static final int IDS_20_INDEX_17 = 0x11;
  public static final int IDS_34_INDEX_2 = 0x02;
  public static final int IDS_77_INDEX_8 = 0x08;
  public static final int IDS_87_INDEX_2 = 0x02;
  public static final int IDS_118_INDEX_4 = 0x04;
  public static final int IDS_130_INDEX_24 = 0x18;
  public static final int IDS_133_INDEX_32 = 0x20;

  public static final int IDS_20_INDEX_18 = 0x12;
  /**
   * Position 0 of IDS_30 holds 16842804. IDS_30 is the second largest array that has position
   * constants here, after IDS_133.
   */
  public static final int IDS_30_INDEX_0 = 0x00;
  public static final int IDS_77_INDEX_9 = 0x09;
  public static final int IDS_118_INDEX_5 = 0x05;
  public static final int IDS_130_INDEX_25 = 0x19;
  public static final int IDS_133_INDEX_33 = 0x21;

  public static final int IDS_20_INDEX_19 = 0x13;
  public static final int IDS_30_INDEX_1 = 0x01;
  public static final int IDS_77_INDEX_10 = 0x0A;
  public static final int IDS_118_INDEX_6 = 0x06;
  public static final int IDS_130_INDEX_26 = 0x1A;
  public static final int IDS_133_INDEX_34 = 0x22;

  public static final int IDS_20_INDEX_20 = 0x14;
  public static final int IDS_30_INDEX_3 = 0x03;
  /**
   * IDS_89 has five entries, and constants 0 to 4 cover all of them. Position 0 holds 2130969344.
   */
  public static final int IDS_89_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_35 = 0x23;

  public static final int IDS_20_INDEX_21 = 0x15;
  public static final int IDS_30_INDEX_4 = 0x04;
  /**
   * IDS_78 has ten entries; positions 0 to 3 hold 16843191 to 16843194, which also fill positions
   * 1 to 4 of IDS_75. The same attribute is therefore one position lower here than there.
   */
  public static final int IDS_78_INDEX_0 = 0x00;
  public static final int IDS_89_INDEX_1 = 0x01;
  /**
   * Position 0 of IDS_131 holds 16842901. IDS_131 has 16 entries, and its constants run from 0 to
   * 14.
   */
  public static final int IDS_131_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_36 = 0x24;

  public static final int IDS_20_INDEX_22 = 0x16;
  public static final int IDS_30_INDEX_5 = 0x05;
  public static final int IDS_78_INDEX_1 = 0x01;
  public static final int IDS_89_INDEX_2 = 0x02;
  public static final int IDS_131_INDEX_1 = 0x01;
  public static final int IDS_133_INDEX_37 = 0x25;

  public static final int IDS_20_INDEX_23 = 0x17;
  public static final int IDS_30_INDEX_6 = 0x06;
  /**
   * IDS_70 holds 2130969186 and 2130969190. Both positions have constants.
   */
  public static final int IDS_70_INDEX_0 = 0x00;
  public static final int IDS_78_INDEX_2 = 0x02;
  public static final int IDS_89_INDEX_3 = 0x03;
  /**
   * IDS_121 has ten entries, with constants for all of them. Position 0 holds 16843039, and
   * positions 8 and 9 hold the 2130969632 and 2130969640 pair.
   */
  public static final int IDS_121_INDEX_0 = 0x00;
  public static final int IDS_131_INDEX_2 = 0x02;
  public static final int IDS_133_INDEX_38 = 0x26;

  public static final int IDS_20_INDEX_24 = 0x18;
  public static final int IDS_30_INDEX_7 = 0x07;
  public static final int IDS_70_INDEX_1 = 0x01;
  public static final int IDS_78_INDEX_3 = 0x03;
  public static final int IDS_89_INDEX_4 = 0x04;
  public static final int IDS_121_INDEX_1 = 0x01;
  public static final int IDS_131_INDEX_3 = 0x03;
  public static final int IDS_133_INDEX_39 = 0x27;

  public static final int IDS_20_INDEX_25 = 0x19;
  public static final int IDS_30_INDEX_8 = 0x08;
  public static final int IDS_78_INDEX_4 = 0x04;
  public static final int IDS_121_INDEX_2 = 0x02;
  public static final int IDS_131_INDEX_4 = 0x04;
  public static final int IDS_133_INDEX_40 = 0x28;

  public static final int IDS_20_INDEX_26 = 0x1A;
  public static final int IDS_30_INDEX_9 = 0x09;
  public static final int IDS_78_INDEX_5 = 0x05;
  public static final int IDS_121_INDEX_3 = 0x03;
  public static final int IDS_131_INDEX_5 = 0x05;
  public static final int IDS_133_INDEX_41 = 0x29;

  public static final int IDS_30_INDEX_10 = 0x0A;
  public static final int IDS_78_INDEX_6 = 0x06;
  public static final int IDS_121_INDEX_4 = 0x04;
  public static final int IDS_131_INDEX_6 = 0x06;
  public static final int IDS_133_INDEX_42 = 0x2A;

  /**
   * The constants for IDS_21 start at position 1, which holds 2130969153, and end at position 8,
   * which holds 2130969890, the last of its nine entries.
   */
  public static final int IDS_21_INDEX_1 = 0x01;
  public static final int IDS_30_INDEX_11 = 0x0B;
  public static final int IDS_78_INDEX_7 = 0x07;
  public static final int IDS_121_INDEX_5 = 0x05;
  public static final int IDS_131_INDEX_7 = 0x07;
  public static final int IDS_133_INDEX_43 = 0x2B;

  public static final int IDS_21_INDEX_2 = 0x02;
  public static final int IDS_30_INDEX_12 = 0x0C;
  /**
   * IDS_74 has seven entries, with constants 0 to 6 covering all of them. Position 0 holds
   * 16843296.
   */
  public static final int IDS_74_INDEX_0 = 0x00;
  public static final int IDS_78_INDEX_8 = 0x08;
  public static final int IDS_121_INDEX_6 = 0x06;
  public static final int IDS_131_INDEX_8 = 0x08;
  public static final int IDS_133_INDEX_44 = 0x2C;

  public static final int IDS_21_INDEX_3 = 0x03;
  public static final int IDS_30_INDEX_13 = 0x0D;
  public static final int IDS_74_INDEX_1 = 0x01;
  public static final int IDS_78_INDEX_9 = 0x09;
  public static final int IDS_121_INDEX_7 = 0x07;
  public static final int IDS_131_INDEX_9 = 0x09;
  public static final int IDS_133_INDEX_45 = 0x2D;

  /**
   * IDS_11 has nine entries, with constants 0 to 8 covering all of them. Position 3 holds
   * 2130969022, which sits at position 12 in IDS_1 and at position 0 in IDS_47.
   */
  public static final int IDS_11_INDEX_0 = 0x00;
  public static final int IDS_21_INDEX_4 = 0x04;
  public static final int IDS_30_INDEX_14 = 0x0E;
  public static final int IDS_74_INDEX_2 = 0x02;
  public static final int IDS_121_INDEX_8 = 0x08;
  public static final int IDS_131_INDEX_10 = 0x0A;
  public static final int IDS_133_INDEX_46 = 0x2E;

  public static final int IDS_11_INDEX_1 = 0x01;
  public static final int IDS_21_INDEX_5 = 0x05;
  public static final int IDS_30_INDEX_15 = 0x0F;
  public static final int IDS_74_INDEX_3 = 0x03;
  /**
   * Position 0 of IDS_79 holds 16843237. IDS_79 has 13 entries, and its constants reach position
   * 12, which holds 2130969705.
   */
  public static final int IDS_79_INDEX_0 = 0x00;
  public static final int IDS_121_INDEX_9 = 0x09;
  public static final int IDS_131_INDEX_12 = 0x0C;
  public static final int IDS_133_INDEX_47 = 0x2F;

  public static final int IDS_11_INDEX_2 = 0x02;
  public static final int IDS_21_INDEX_6 = 0x06;
  public static final int IDS_30_INDEX_16 = 0x10;
  /**
   * IDS_49 holds 2130968685 and 2130968686. The first is also the only entry of IDS_51.
   */
  public static final int IDS_49_INDEX_0 = 0x00;
  public static final int IDS_74_INDEX_4 = 0x04;
  public static final int IDS_79_INDEX_1 = 0x01;
  public static final int IDS_131_INDEX_14 = 0x0E;
  public static final int IDS_133_INDEX_48 = 0x30;

  public static final int IDS_11_INDEX_3 = 0x03;
  public static final int IDS_21_INDEX_7 = 0x07;
  public static final int IDS_30_INDEX_17 = 0x11;
  public static final int IDS_49_INDEX_1 = 0x01;
  public static final int IDS_74_INDEX_5 = 0x05;
  public static final int IDS_79_INDEX_2 = 0x02;
  public static final int IDS_133_INDEX_49 = 0x31;

  public static final int IDS_11_INDEX_4 = 0x04;
  public static final int IDS_21_INDEX_8 = 0x08;
  public static final int IDS_30_INDEX_18 = 0x12;
  public static final int IDS_74_INDEX_6 = 0x06;
  public static final int IDS_79_INDEX_3 = 0x03;
  /**
   * IDS_132 holds only 2130969811, so 0 is its only valid position.
   */
  public static final int IDS_132_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_50 = 0x32;

  public static final int IDS_11_INDEX_5 = 0x05;
  public static final int IDS_30_INDEX_19 = 0x13;
  /**
   * Position 0 of IDS_50 holds 16842766, and position 4 holds 2130969022. The latter is the same
   * value that IDS_75_INDEX_9 reads from IDS_75.
   */
  public static final int IDS_50_INDEX_0 = 0x00;
  public static final int IDS_79_INDEX_4 = 0x04;
  public static final int IDS_133_INDEX_51 = 0x33;

  public static final int IDS_11_INDEX_6 = 0x06;
  public static final int IDS_30_INDEX_20 = 0x14;
  public static final int IDS_50_INDEX_1 = 0x01;
  /**
   * IDS_75 has 22 entries. Its positions 0, 6 and 7 hold 16842964, 2130968662 and 2130968663,
   * which are exactly the three entries of IDS_141 at positions 0, 1 and 2.
   */
  public static final int IDS_75_INDEX_0 = 0x00;
  public static final int IDS_79_INDEX_5 = 0x05;
  /**
   * Position 0 of IDS_133 holds 16842766. The constants for this array reach position 73, its last
   * entry, 2130969719.
   */
  public static final int IDS_133_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_52 = 0x34;

  public static final int IDS_11_INDEX_7 = 0x07;
  public static final int IDS_30_INDEX_21 = 0x15;
  public static final int IDS_50_INDEX_2 = 0x02;
  public static final int IDS_75_INDEX_1 = 0x01;
  public static final int IDS_79_INDEX_6 = 0x06;
  public static final int IDS_133_INDEX_1 = 0x01;
  public static final int IDS_133_INDEX_53 = 0x35;

  public static final int IDS_11_INDEX_8 = 0x08;
  /**
   * IDS_24 has 24 entries. Position 0 holds 16843039 and position 23, the last, holds 2130969644.
   */
  public static final int IDS_24_INDEX_0 = 0x00;
  public static final int IDS_30_INDEX_22 = 0x16;
  public static final int IDS_50_INDEX_3 = 0x03;
  public static final int IDS_75_INDEX_2 = 0x02;
  public static final int IDS_79_INDEX_7 = 0x07;
  public static final int IDS_133_INDEX_2 = 0x02;
  public static final int IDS_133_INDEX_54 = 0x36;

  public static final int IDS_24_INDEX_1 = 0x01;
  public static final int IDS_30_INDEX_23 = 0x17;
  public static final int IDS_50_INDEX_4 = 0x04;
  public static final int IDS_75_INDEX_3 = 0x03;
  public static final int IDS_79_INDEX_11 = 0x0B;
  public static final int IDS_133_INDEX_3 = 0x03;
  public static final int IDS_133_INDEX_55 = 0x37;

  public static final int IDS_24_INDEX_2 = 0x02;
  public static final int IDS_30_INDEX_24 = 0x18;
  public static final int IDS_50_INDEX_5 = 0x05;
  public static final int IDS_75_INDEX_4 = 0x04;
  public static final int IDS_79_INDEX_12 = 0x0C;
  /**
   * IDS_129 holds 16842754, 16842994 and 16843087, and constants 0 to 2 cover all three.
   */
  public static final int IDS_129_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_4 = 0x04;
  public static final int IDS_133_INDEX_56 = 0x38;

  /**
   * IDS_13 holds 2130969316, 2130969317 and 2130969318. Since the values are consecutive, position
   * k holds 2130969316 plus k.
   */
  public static final int IDS_13_INDEX_0 = 0x00;
  public static final int IDS_24_INDEX_3 = 0x03;
  public static final int IDS_30_INDEX_25 = 0x19;
  public static final int IDS_50_INDEX_6 = 0x06;
  public static final int IDS_75_INDEX_5 = 0x05;
  public static final int IDS_129_INDEX_1 = 0x01;
  public static final int IDS_133_INDEX_5 = 0x05;
  public static final int IDS_133_INDEX_57 = 0x39;

  public static final int IDS_13_INDEX_1 = 0x01;
  public static final int IDS_24_INDEX_4 = 0x04;
  public static final int IDS_30_INDEX_26 = 0x1A;
  public static final int IDS_50_INDEX_7 = 0x07;
  public static final int IDS_75_INDEX_6 = 0x06;
  /**
   * IDS_80 has eleven entries. Position 0 holds 16843015, the same first value as IDS_38, but the
   * two arrays diverge after position 1.
   */
  public static final int IDS_80_INDEX_0 = 0x00;
  public static final int IDS_129_INDEX_2 = 0x02;
  public static final int IDS_133_INDEX_6 = 0x06;
  public static final int IDS_133_INDEX_58 = 0x3A;

  public static final int IDS_13_INDEX_2 = 0x02;
  public static final int IDS_24_INDEX_5 = 0x05;
  public static final int IDS_30_INDEX_27 = 0x1B;
  public static final int IDS_50_INDEX_8 = 0x08;
  public static final int IDS_75_INDEX_7 = 0x07;
  public static final int IDS_80_INDEX_1 = 0x01;
  /**
   * IDS_108 holds only 2130969389, which is also position 1 of IDS_34.
   */
  public static final int IDS_108_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_7 = 0x07;
  public static final int IDS_133_INDEX_59 = 0x3B;

  public static final int IDS_24_INDEX_6 = 0x06;
  public static final int IDS_30_INDEX_28 = 0x1C;
  public static final int IDS_50_INDEX_9 = 0x09;
  public static final int IDS_75_INDEX_8 = 0x08;
  public static final int IDS_80_INDEX_2 = 0x02;
  /**
   * IDS_130 has 27 entries, and constants 0 to 26 cover every one of them. Position 0 holds
   * 2130969726.
   */
  public static final int IDS_130_INDEX_0 = 0x00;
  public static final int IDS_133_INDEX_8 = 0x08;
  /**
   * 0x3C is 60, so this reads IDS_133[60], the value 2130969568.
   */
  public static final int IDS_133_INDEX_60 = 0x3C;

  // Attribute resource id sets, read together when obtaining styled attributes
  public static final int[] IDS_1 = new int[] {
    2130968652, 2130968660, 2130968661, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920,
    2130968921, 2130968965, 2130968988, 2130968989, 2130969022, 2130969148, 2130969156, 2130969162,
    2130969163, 2130969167, 2130969187, 2130969210, 2130969343, 2130969486, 2130969565, 2130969572,
    2130969573, 2130969712, 2130969716, 2130969852, 2130969866,
  };

  /**
   * Holds a single entry, so the resulting attribute set has one value at position 0. The same
   * value also opens IDS_44, IDS_69 and IDS_102.
   */
  public static final int[] IDS_2 = new int[] {
    16842931,
  };

  /**
   * Holds one entry, 16843071. The same value sits at position 0 of IDS_27 and at position 3 of
   * IDS_133.
   */
  public static final int[] IDS_3 = new int[] {
    16843071,
  };

  /**
   * Has no entries, so an attribute read with it yields no positions at all, and any index read
   * against that result would be out of range. No position constant in this class names IDS_4.
   */
  public static final int[] IDS_4 = new int[] {
  };

  /**
   * Five of its six values also occur in IDS_1, but at different positions. For example,
   * 2130969148 is IDS_5[3] but IDS_1[13]. Its third value, 2130968830, does not occur in IDS_1.
   */
  public static final int[] IDS_5 = new int[] {
    2130968652, 2130968660, 2130968830, 2130969148, 2130969716, 2130969866,
  };

  public static final int[] IDS_6 = new int[] {
    2130969052, 2130969193,
  };

  public static final int[] IDS_7 = new int[] {
    16842994, 2130968728, 2130968731, 2130969331, 2130969332, 2130969481, 2130969655, 2130969663,
  };

  /**
   * Holds the same six values, in the same order, as IDS_124. A position therefore reads the same
   * attribute in either array, but the two remain separate arrays, so a change to one does not
   * change the other.
   */
  public static final int[] IDS_8 = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  /**
   * Its second value, 16843161, is the only entry of IDS_125 and the first entry of IDS_10. The
   * same attribute is therefore read at position 1 here and at position 0 in those two arrays.
   */
  public static final int[] IDS_9 = new int[] {
    16842960, 16843161,
  };

  public static final int[] IDS_10 = new int[] {
    16843161, 16843849, 16843850, 16843851,
  };

  /**
   * Only the reference is final; the elements can still be written, and every reader shares this
   * one array. Writing to an entry would change what each later attribute read sees, and would
   * shift the meaning of the IDS_11 position constants.
   */
  public static final int[] IDS_11 = new int[] {
    16842964, 16843919, 16844096, 2130969022, 2130969053, 2130969320, 2130969321, 2130969322,
    2130969702,
  };

  public static final int[] IDS_12 = new int[] {
    2130969693, 2130969694, 2130969698, 2130969699,
  };

  public static final int[] IDS_13 = new int[] {
    2130969316, 2130969317, 2130969318,
  };

  /**
   * Empty like IDS_4. Reading attributes with it yields nothing to index.
   */
  public static final int[] IDS_14 = new int[] {
  };

  public static final int[] IDS_15 = new int[] {
    16843033, 2130969681, 2130969849, 2130969850,
  };

  public static final int[] IDS_16 = new int[] {
    16843074, 2130969843, 2130969844, 2130969845,
  };

  public static final int[] IDS_17 = new int[] {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
  };

  /**
   * Has 22 entries, starting with 16842804. Ten of them, from 2130969002 onward in small steps,
   * are not consecutive throughout: the run goes 2130969002 to 2130969005, then 2130969007 to
   * 2130969010.
   */
  public static final int[] IDS_18 = new int[] {
    16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130969002, 2130969003,
    2130969004, 2130969005, 2130969007, 2130969008, 2130969009, 2130969010, 2130969026, 2130969085,
    2130969121, 2130969130, 2130969239, 2130969324, 2130969761, 2130969816,
  };

  /**
   * The longest set here that opens with two low values and then a long climbing run. No position
   * constants name IDS_19, so any read from it would have to compute positions by counting
   * entries.
   */
  public static final int[] IDS_19 = new int[] {
    16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
    2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
    2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
    2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
    2130968610, 2130968611, 2130968616, 2130968618, 2130968619, 2130968620, 2130968621, 2130968642,
    2130968701, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968733, 2130968734,
    2130968777, 2130968788, 2130968843, 2130968844, 2130968845, 2130968847, 2130968848, 2130968849,
    2130968850, 2130968875, 2130968877, 2130968899, 2130968931, 2130968985, 2130968986, 2130968987,
    2130968991, 2130968996, 2130969015, 2130969016, 2130969019, 2130969020, 2130969021, 2130969162,
    2130969180, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969334, 2130969335,
    2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969514, 2130969515,
    2130969516, 2130969564, 2130969566, 2130969580, 2130969582, 2130969583, 2130969584, 2130969625,
    2130969626, 2130969627, 2130969628, 2130969673, 2130969674, 2130969724, 2130969784, 2130969786,
    2130969787, 2130969788, 2130969790, 2130969791, 2130969792, 2130969793, 2130969804, 2130969805,
    2130969869, 2130969870, 2130969873, 2130969874, 2130969921, 2130969935, 2130969936, 2130969937,
    2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944,
  };

  /**
   * Every position of this array has an IDS_20_INDEX constant. For example, IDS_20_INDEX_26 reads
   * the last entry, 2130969920, and IDS_20_INDEX_18 reads 2130969164, the first value above the
   * long 21309686xx run.
   */
  public static final int[] IDS_20 = new int[] {
    2130968640, 2130968653, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670,
    2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
    2130968679, 2130968680, 2130969164, 2130969165, 2130969238, 2130969411, 2130969415, 2130969493,
    2130969495, 2130969919, 2130969920,
  };

  public static final int[] IDS_21 = new int[] {
    16843065, 2130969153, 2130969188, 2130969425, 2130969648, 2130969650, 2130969882, 2130969885,
    2130969890,
  };

  public static final int[] IDS_22 = new int[] {
    2130968617, 2130968662, 2130969022, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
    2130969076, 2130969077, 2130969157, 2130969420, 2130969485, 2130969506, 2130969508, 2130969509,
    2130969594,
  };

  public static final int[] IDS_23 = new int[] {
    16843072, 2130968906, 2130969204, 2130969632, 2130969640,
  };

  /**
   * Positions 3 to 12 hold app values from 2130968662 to 2130968696, and positions 21 and 22 hold
   * the 2130969632 and 2130969640 pair. IDS_24_INDEX_21 and IDS_24_INDEX_22 read that pair.
   */
  public static final int[] IDS_24 = new int[] {
    16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968688, 2130968689, 2130968690,
    2130968691, 2130968693, 2130968694, 2130968695, 2130968696, 2130969140, 2130969351, 2130969352,
    2130969353, 2130969506, 2130969508, 2130969509, 2130969513, 2130969632, 2130969640, 2130969644,
  };

  public static final int[] IDS_25 = new int[] {
    2130968622,
  };

  public static final int[] IDS_26 = new int[] {
    2130969579, 2130969643,
  };

  public static final int[] IDS_27 = new int[] {
    16843071, 16843072, 2130968749, 2130968750, 2130968751, 2130968755, 2130968756, 2130968759,
    2130968922, 2130968923, 2130968925, 2130968926, 2130968928,
  };

  public static final int[] IDS_28 = new int[] {
    2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768,
    2130968769, 2130968770, 2130968771,
  };

  public static final int[] IDS_29 = new int[] {
    16843016, 2130968774, 2130968775, 2130968776,
  };

  /**
   * Has 42 entries. IDS_30_INDEX_29 reads position 29, which holds 2130968827, and IDS_30_INDEX_41
   * reads the last entry, 2130969821.
   */
  public static final int[] IDS_30 = new int[] {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968780, 2130968781,
    2130968785, 2130968786, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
    2130968796, 2130968797, 2130968798, 2130968799, 2130968804, 2130968805, 2130968806, 2130968808,
    2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130969038,
    2130969154, 2130969168, 2130969172, 2130969597, 2130969632, 2130969640, 2130969652, 2130969806,
    2130969821,
  };

  public static final int[] IDS_31 = new int[] {
    2130968779, 2130968800, 2130968801, 2130968802, 2130969629, 2130969664, 2130969665,
  };

  public static final int[] IDS_32 = new int[] {
    2130969189, 2130969191, 2130969192,
  };

  public static final int[] IDS_33 = new int[] {
    2130968819, 2130968822,
  };

  public static final int[] IDS_34 = new int[] {
    2130968820, 2130969389, 2130969630,
  };

  public static final int[] IDS_35 = new int[] {
    2130968834, 2130968835, 2130968836, 2130968929, 2130969055, 2130969056, 2130969057, 2130969058,
    2130969059, 2130969060, 2130969061, 2130969062, 2130969070, 2130969132, 2130969414, 2130969619,
    2130969621, 2130969703, 2130969852, 2130969854, 2130969855, 2130969862, 2130969865, 2130969868,
  };

  public static final int[] IDS_36 = new int[] {
    2130969254, 2130969255,
  };

  public static final int[] IDS_37 = new int[] {
    16843173, 16843551, 16844359, 2130968623, 2130969234,
  };

  public static final int[] IDS_38 = new int[] {
    16843015, 2130968725, 2130968736, 2130968737,
  };

  /**
   * Shares a long run of values with IDS_40, IDS_42 and IDS_67, but each starts with a different
   * prefix. For example, 16843039 is IDS_39[9] and IDS_42[9], but it is IDS_40[14]. A position
   * taken from one of these sets therefore does not carry over to another.
   */
  public static final int[] IDS_39 = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630,
    2130968682, 2130968683, 2130968684, 2130968773, 2130968911, 2130968912, 2130969001, 2130969101,
    2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
    2130969110, 2130969111, 2130969112, 2130969113, 2130969115, 2130969116, 2130969117, 2130969118,
    2130969119, 2130969144, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
    2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
    2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
    2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
    2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
    2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
    2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
    2130969311, 2130969314, 2130969319, 2130969475, 2130969476, 2130969522, 2130969552, 2130969557,
    2130969574, 2130969575, 2130969576, 2130969893, 2130969895, 2130969897, 2130969926,
  };

  /**
   * Has extra leading values compared with IDS_39 (16842965 to 16842969, and 16842998), and these
   * push every shared attribute further along. For example, 16843039 lands at position 14 here.
   */
  public static final int[] IDS_40 = new int[] {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
    16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
    16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684,
    2130968773, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968908, 2130968911,
    2130968912, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
    2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969115, 2130969116,
    2130969117, 2130969118, 2130969119, 2130969144, 2130969247, 2130969256, 2130969257, 2130969258,
    2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
    2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
    2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
    2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
    2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
    2130969299, 2130969300, 2130969301, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
    2130969308, 2130969309, 2130969310, 2130969311, 2130969314, 2130969315, 2130969319,
  };

  public static final int[] IDS_41 = new int[] {
    2130968914, 2130969556,
  };

  /**
   * Begins with the same ten values as IDS_39, so positions 0 to 9 agree between the two arrays.
   * After that, extra entries such as 16843189 and 16843190 make the positions drift apart.
   */
  public static final int[] IDS_42 = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
    16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
    2130968627, 2130968630, 2130968682, 2130968683, 2130968684, 2130968773, 2130968907, 2130968911,
    2130968912, 2130968983, 2130969001, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
    2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
    2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969144, 2130969256, 2130969257,
    2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
    2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
    2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
    2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
    2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299,
    2130969300, 2130969301, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
    2130969309, 2130969310, 2130969311, 2130969314, 2130969319, 2130969475, 2130969476, 2130969522,
    2130969552, 2130969557, 2130969576, 2130969895, 2130969897,
  };

  public static final int[] IDS_43 = new int[] {
    2130969233, 2130969701,
  };

  public static final int[] IDS_44 = new int[] {
    16842931, 2130969251, 2130969252, 2130969253, 2130969302, 2130969312, 2130969313,
  };

  public static final int[] IDS_45 = new int[] {
    2130968639, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968966,
    2130968967, 2130968968, 2130969422,
  };

  public static final int[] IDS_46 = new int[] {
    2130968637, 2130968638, 2130968681, 2130968842, 2130969006, 2130969139, 2130969672, 2130969827,
  };

  public static final int[] IDS_47 = new int[] {
    2130969022,
  };

  public static final int[] IDS_48 = new int[] {
    2130968833, 2130969022, 2130969063, 2130969064, 2130969154, 2130969652, 2130969656,
  };

  public static final int[] IDS_49 = new int[] {
    2130968685, 2130968686,
  };

  public static final int[] IDS_50 = new int[] {
    16842766, 2130968662, 2130968663, 2130968700, 2130969022, 2130969038, 2130969078, 2130969079,
    2130969154, 2130969166, 2130969413, 2130969571, 2130969597, 2130969632, 2130969640, 2130969652,
    2130969914,
  };

  public static final int[] IDS_51 = new int[] {
    2130968685,
  };

  public static final int[] IDS_52 = new int[] {
    2130969221, 2130969325,
  };

  public static final int[] IDS_53 = new int[] {
    2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
  };

  public static final int[] IDS_54 = new int[] {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969120, 2130969129, 2130969130, 2130969131,
    2130969902,
  };

  public static final int[] IDS_55 = new int[] {
    16843017, 16843264, 2130969134,
  };

  /**
   * IDS_57 is this array without its middle value 16842960. As a result, 16842961 sits at position
   * 2 here but at position 1 in IDS_57.
   */
  public static final int[] IDS_56 = new int[] {
    16842755, 16842960, 16842961,
  };

  public static final int[] IDS_57 = new int[] {
    16842755, 16842961,
  };

  public static final int[] IDS_58 = new int[] {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
    16844049, 16844050, 16844051,
  };

  public static final int[] IDS_59 = new int[] {
    16843173, 16844052,
  };

  public static final int[] IDS_60 = new int[] {
    2130968625, 2130968697, 2130968719, 2130968930, 2130968953, 2130969181, 2130969182, 2130969183,
    2130969184, 2130969504, 2130969612, 2130969613, 2130969615, 2130969928,
  };

  public static final int[] IDS_61 = new int[] {
    2130969351, 2130969352, 2130969353, 2130969506, 2130969508, 2130969509, 2130969511, 2130969513,
  };

  public static final int[] IDS_62 = new int[] {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968958, 2130969137, 2130969475, 2130969477, 2130969893, 2130969895,
    2130969897,
  };

  /**
   * Positions 0 to 15 match IDS_65 exactly, but the tails differ: 2130969930 is at position 16
   * here and at position 17 in IDS_65, because IDS_65 inserts 2130969929 ahead of it.
   */
  public static final int[] IDS_63 = new int[] {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968958, 2130969137, 2130969475, 2130969477, 2130969895, 2130969897, 2130969930,
    2130969931, 2130969932, 2130969933, 2130969934,
  };

  public static final int[] IDS_64 = new int[] {
    2130968958, 2130969001, 2130969137, 2130969231, 2130969477, 2130969522, 2130969528, 2130969529,
    2130969530, 2130969531, 2130969666, 2130969895,
  };

  /**
   * Has 21 entries like IDS_63. It ends at 2130969933 where IDS_63 ends at 2130969934.
   */
  public static final int[] IDS_65 = new int[] {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968958, 2130969137, 2130969475, 2130969477, 2130969895, 2130969897, 2130969929,
    2130969930, 2130969931, 2130969932, 2130969933,
  };

  public static final int[] IDS_66 = new int[] {
    2130969137, 2130969477, 2130969478, 2130969479, 2130969496, 2130969498, 2130969499, 2130969899,
    2130969900, 2130969901, 2130969923, 2130969924, 2130969925,
  };

  public static final int[] IDS_67 = new int[] {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
    2130968682, 2130968683, 2130968684, 2130968773, 2130968911, 2130968912, 2130969144, 2130969256,
    2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
    2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
    2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
    2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
    2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
    2130969298, 2130969299, 2130969300, 2130969301, 2130969303, 2130969304, 2130969305, 2130969306,
    2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969314, 2130969319, 2130969412,
    2130969417, 2130969424, 2130969428,
  };

  public static final int[] IDS_68 = new int[] {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968989, 2130968994, 2130969418, 2130969651,
  };

  public static final int[] IDS_69 = new int[] {
    16842931, 16842996, 16842997, 16843137,
  };

  public static final int[] IDS_70 = new int[] {
    2130969186, 2130969190,
  };

  public static final int[] IDS_71 = new int[] {
    16843436, 16843437,
  };

  public static final int[] IDS_72 = new int[] {
    2130968655, 2130968656, 2130968657, 2130968658, 2130968662,
  };

  public static final int[] IDS_73 = new int[] {
    2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
  };

  public static final int[] IDS_74 = new int[] {
    16843296, 16843916, 2130969014, 2130969659, 2130969660, 2130969661, 2130969662,
  };

  /**
   * Has 22 entries, and position constants exist for 0 to 16 and for 19 to 21. Position 9 holds
   * 2130969022, and position 21, the last, holds 2130969867.
   */
  public static final int[] IDS_75 = new int[] {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968939,
    2130969022, 2130969167, 2130969169, 2130969170, 2130969171, 2130969173, 2130969174, 2130969597,
    2130969632, 2130969640, 2130969704, 2130969705, 2130969867,
  };

  public static final int[] IDS_76 = new int[] {
    16842766, 2130968778, 2130969629, 2130969665,
  };

  public static final int[] IDS_77 = new int[] {
    16843277, 2130968662, 2130968972, 2130968973, 2130968974, 2130968975, 2130969491, 2130969581,
    2130969946, 2130969947, 2130969948,
  };

  public static final int[] IDS_78 = new int[] {
    16843191, 16843192, 16843193, 16843194, 2130969202, 2130969214, 2130969215, 2130969222,
    2130969223, 2130969228,
  };

  public static final int[] IDS_79 = new int[] {
    16843237, 2130968752, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785, 2130969597,
    2130969632, 2130969640, 2130969695, 2130969704, 2130969705,
  };

  public static final int[] IDS_80 = new int[] {
    16843015, 2130968725, 2130968727, 2130968729, 2130968730, 2130968736, 2130968772, 2130968787,
    2130969041, 2130969048, 2130969916,
  };

  public static final int[] IDS_81 = new int[] {
    2130969696, 2130969697,
  };

  public static final int[] IDS_82 = new int[] {
    2130968990, 2130968992, 2130968993, 2130968995, 2130969240,
  };

  /**
   * Both entries reappear in IDS_80, at positions 5 and 10. IDS_83_INDEX_1 and IDS_80_INDEX_10
   * therefore read the same attribute.
   */
  public static final int[] IDS_83 = new int[] {
    2130968736, 2130969916,
  };

  public static final int[] IDS_84 = new int[] {
    2130969632, 2130969640,
  };

  public static final int[] IDS_85 = new int[] {
    2130969830, 2130969831, 2130969832, 2130969833, 2130969886, 2130969887, 2130969888,
  };

  /**
   * Shares its last two values with IDS_87. Only position 0, 16843958 here against 16842804 there,
   * tells the two apart.
   */
  public static final int[] IDS_86 = new int[] {
    16843958, 16844159, 2130969324,
  };

  public static final int[] IDS_87 = new int[] {
    16842804, 16844159, 2130969324,
  };

  public static final int[] IDS_88 = new int[] {
    2130968662, 2130968821, 2130969232,
  };

  public static final int[] IDS_89 = new int[] {
    2130969344, 2130969346, 2130969485, 2130969713, 2130969853,
  };

  public static final int[] IDS_90 = new int[] {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
  };

  public static final int[] IDS_91 = new int[] {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968624, 2130968915,
    2130969173, 2130969174, 2130969494, 2130969649, 2130969876,
  };

  public static final int[] IDS_92 = new int[] {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969570, 2130969706,
  };

  public static final int[] IDS_93 = new int[] {
    2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434,
  };

  public static final int[] IDS_94 = new int[] {
    2130968627, 2130968630, 2130969001, 2130969474, 2130969476, 2130969522, 2130969574, 2130969575,
    2130969576, 2130969895,
  };

  public static final int[] IDS_95 = new int[] {
    2130969497, 2130969500,
  };

  public static final int[] IDS_96 = new int[] {
    2130968634, 2130968955, 2130969247, 2130969435, 2130969475, 2130969653,
  };

  public static final int[] IDS_97 = new int[] {
    2130968976, 2130969248,
  };

  public static final int[] IDS_98 = new int[] {
    2130969757, 2130969758, 2130969759,
  };

  public static final int[] IDS_99 = new int[] {
    16843093, 16843097, 16843173, 2130969350, 2130969632,
  };

  public static final int[] IDS_100 = new int[] {
    2130968615, 2130968662, 2130969022, 2130969200, 2130969201, 2130969206, 2130969207, 2130969211,
    2130969212, 2130969213, 2130969225, 2130969226, 2130969227, 2130969228, 2130969237, 2130969419,
  };

  public static final int[] IDS_101 = new int[] {
    2130969147, 2130969209, 2130969421, 2130969506, 2130969511, 2130969513, 2130969632, 2130969640,
  };

  public static final int[] IDS_102 = new int[] {
    16842931, 16842964, 16842973, 16843039, 2130968703, 2130968992, 2130968993, 2130969012,
    2130969022, 2130969147, 2130969201, 2130969203, 2130969205, 2130969206, 2130969207, 2130969208,
    2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
    2130969224, 2130969226, 2130969228, 2130969229, 2130969419, 2130969632, 2130969640, 2130969707,
    2130969708, 2130969709, 2130969710, 2130969877,
  };

  public static final int[] IDS_103 = new int[] {
    2130968818, 2130969755,
  };

  public static final int[] IDS_104 = new int[] {
    2130968641, 2130968998, 2130968999, 2130969000, 2130969323, 2130969408, 2130969416, 2130969480,
    2130969489, 2130969502, 2130969611, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680,
    2130969878, 2130969879, 2130969880,
  };

  public static final int[] IDS_105 = new int[] {
    16843126, 16843465, 2130969503,
  };

  public static final int[] IDS_106 = new int[] {
    2130969692,
  };

  public static final int[] IDS_107 = new int[] {
    16842972, 16843551, 2130969290, 2130969475, 2130969926,
  };

  public static final int[] IDS_108 = new int[] {
    2130969389,
  };

  public static final int[] IDS_109 = new int[] {
    2130969426, 2130969918,
  };

  public static final int[] IDS_110 = new int[] {
    2130969505, 2130969512,
  };

  public static final int[] IDS_111 = new int[] {
    16842948, 16842987, 16842993, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084,
    2130969250, 2130969596, 2130969671, 2130969682,
  };

  public static final int[] IDS_112 = new int[] {
    2130969194,
  };

  public static final int[] IDS_113 = new int[] {
    2130968692,
  };

  public static final int[] IDS_114 = new int[] {
    16842804, 16843087, 16843088, 2130968662, 2130968977, 2130968979, 2130969022, 2130969133,
    2130969155, 2130969485, 2130969704, 2130969705, 2130969851,
  };

  public static final int[] IDS_115 = new int[] {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629,
    2130968643, 2130968651, 2130968662, 2130968823, 2130968904, 2130968978, 2130969142, 2130969147,
    2130969155, 2130969175, 2130969246, 2130969577, 2130969578, 2130969622, 2130969623, 2130969624,
    2130969711, 2130969720, 2130969915, 2130969927,
  };

  /**
   * The ten values skip one step between positions 4 and 5 (2130968938 to 2130968940), so a
   * value's position cannot be taken as its distance from the first entry past that point.
   */
  public static final int[] IDS_116 = new int[] {
    2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968940, 2130968941, 2130968942,
    2130968943, 2130968944,
  };

  public static final int[] IDS_117 = new int[] {
    2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130969632,
    2130969640, 2130969704, 2130969705,
  };

  public static final int[] IDS_118 = new int[] {
    16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968933, 2130969632, 2130969640,
  };

  public static final int[] IDS_119 = new int[] {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969145, 2130969146, 2130969235, 2130969236,
    2130969427, 2130969828, 2130969829, 2130969834, 2130969835, 2130969836, 2130969840, 2130969841,
    2130969842, 2130969846, 2130969847, 2130969848, 2130969882, 2130969883, 2130969884, 2130969889,
  };

  public static final int[] IDS_120 = new int[] {
    2130969668, 2130969669, 2130969670,
  };

  public static final int[] IDS_121 = new int[] {
    16843039, 2130968613, 2130968631, 2130968659, 2130968662, 2130968663, 2130969022, 2130969409,
    2130969632, 2130969640,
  };

  public static final int[] IDS_122 = new int[] {
    16842930, 16843126, 16843131, 16843362, 2130969565,
  };

  public static final int[] IDS_123 = new int[] {
    16842960, 2130968913,
  };

  public static final int[] IDS_124 = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  public static final int[] IDS_125 = new int[] {
    16843161,
  };

  public static final int[] IDS_126 = new int[] {
    2130968980,
  };

  public static final int[] IDS_127 = new int[] {
    16843044, 16843045, 16843074, 2130969654, 2130969675, 2130969722, 2130969723, 2130969725,
    2130969837, 2130969838, 2130969839, 2130969881, 2130969891, 2130969892,
  };

  public static final int[] IDS_128 = new int[] {
    2130969916,
  };

  public static final int[] IDS_129 = new int[] {
    16842754, 16842994, 16843087,
  };

  /**
   * Position k holds 2130969726 plus k only up to k equals 21. Positions 22 to 26 hold 2130969749,
   * 2130969750, 2130969752, 2130969753 and 2130969754.
   */
  public static final int[] IDS_130 = new int[] {
    2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733,
    2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741,
    2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969749, 2130969750,
    2130969752, 2130969753, 2130969754,
  };

  public static final int[] IDS_131 = new int[] {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 16844165, 2130969121, 2130969130, 2130969761, 2130969816,
  };

  public static final int[] IDS_132 = new int[] {
    2130969811,
  };

  /**
   * The largest array with position constants, at 74 entries. IDS_133_INDEX_0 reads 16842766 and
   * IDS_133_INDEX_73 reads 2130969719. Any entry added or removed here would shift every IDS_133
   * constant after that point.
   */
  public static final int[] IDS_133 = new int[] {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968708, 2130968709,
    2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717,
    2130968718, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968956,
    2130968957, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
    2130969035, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969049,
    2130969050, 2130969054, 2130969149, 2130969150, 2130969151, 2130969152, 2130969158, 2130969159,
    2130969160, 2130969161, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969553,
    2130969554, 2130969555, 2130969567, 2130969568, 2130969569, 2130969632, 2130969640, 2130969685,
    2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969717, 2130969718,
    2130969719,
  };

  public static final int[] IDS_134 = new int[] {
    16842804, 2130969036, 2130969037,
  };

  public static final int[] IDS_135 = new int[] {
    16842927, 16843072, 2130968726, 2130968831, 2130968832, 2130968916, 2130968917, 2130968918,
    2130968919, 2130968920, 2130968921, 2130969343, 2130969345, 2130969410, 2130969419, 2130969483,
    2130969484, 2130969565, 2130969712, 2130969714, 2130969715, 2130969852, 2130969856, 2130969857,
    2130969858, 2130969859, 2130969860, 2130969861, 2130969863, 2130969864,
  };

  public static final int[] IDS_136 = new int[] {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662,
  };

  public static final int[] IDS_137 = new int[] {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
    16843770, 16843840, 2130969893,
  };

  public static final int[] IDS_138 = new int[] {
    16842960, 2130968649, 2130968909, 2130968910, 2130969017, 2130969248, 2130969472, 2130969522,
    2130969683, 2130969894, 2130969896,
  };

  public static final int[] IDS_139 = new int[] {
    2130968913, 2130969590, 2130969591, 2130969592, 2130969593,
  };

  public static final int[] IDS_140 = new int[] {
    16842752, 16842970, 2130969507, 2130969510, 2130969826,
  };

  /**
   * Holds exactly the values at positions 0, 6 and 7 of IDS_75, packed into positions 0 to 2.
   */
  public static final int[] IDS_141 = new int[] {
    16842964, 2130968662, 2130968663,
  };

  public static final int[] IDS_142 = new int[] {
    16842948,
  };

  /**
   * The last set. 16842960 opens IDS_123 too, and 16842994 is position 1 of IDS_129, so the same
   * value sits at different positions across arrays here as well.
   */
  public static final int[] IDS_143 = new int[] {
    16842960, 16842994, 16842995,
  };

}
