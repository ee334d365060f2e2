/*
 * Describes prepaid-card payment channels and parses a server reply saying which channels are
 * enabled. ChannelsResult.parser reads code and msg, and on success walks the "result" object.
 * parseCards maps each enabled key through CardIndex to a card subclass and writes the matching
 * names and codes into CardType's static arrays. The a_quick and e_bank entries set flag bits and
 * premiums. The static accessors return whatever the last successful parse wrote, so before any
 * parse cardNames is null and flags is 0. Each subclass constructor fills in its own name,
 * denominations, notice, limits and channel code.
 */
package talrinex.android.sdk.charge;

import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CardType {
    public static final int FLAG_QUICK = 1;
    public static final int FLAG_EBANK = 2;
    /**
     * Premium values default to 100 and are replaced only when parser finds the matching channel
     * enabled with a readable premium.
     */
    public static byte quickPremium=100;
    public static byte eBankPremium=100;
    /**
     * Bitmask of FLAG_QUICK and FLAG_EBANK, shared by every ChannelsResult and rebuilt from zero
     * by each parseCards call.
     */
    public static int flags;
    public String name;
    public String notice;
    public String channelCode;
    /**
     * Left null for a subclass that never sets it; setDenominations ignores a null array, so the
     * field keeps its previous value.
     */
    public int denominations[];
    public int limitA;
    public int limitB;
    public int limitC;
    public int limitD;
    /**
     * Parallel arrays written together by parseCards, so entry i of each describes the same
     * enabled card.
     */
    static String[] cardCodes, cardNames;
    
    public static class ChannelsResult implements ApiResponse {
    	/**
    	 * Instance copies taken at parse time, so one result keeps its own view even after a later
    	 * parse rewrites the static fields.
    	 */
    	String[] cardNames,cardCodes;
    	int flags=0;
		int code;
		String msg;
		
		// Collects "premium_className" entries and channel codes for every enabled card channel
		private static String[] parseCards(Iterator<String> keys, JSONObject result)
		throws JSONException {
			String card;
			JSONObject cardJson;
			ArrayList<String> names = new ArrayList<String>();
			CardIndex indexer=new CardIndex();
			// Resetting flags here must come before parser ORs in the quick and e-bank bits, or
			// bits from an earlier response would carry over.
			CardType.flags=0;
			ArrayList<String> codes=new ArrayList<String>(12);
			while (keys.hasNext()) {
				card = keys.next();
				// This lookup sits outside the try block, so a key whose value is not an object
				// throws out of parseCards instead of being skipped.
				cardJson = result.getJSONObject(card);
				try {
				if (cardJson.getInt("status") == 1) {
					
					// Unknown keys give -1, and "e_bank" and "a_quick" map to null classes, so
					// neither adds a name; only the flag logic in parser records them.
					int index= indexer.indexOf(card);
					String premium=cardJson.getString("premium");
					if(index>-1 && indexer.cardClasses[index]!=null)
					{
						// Example: premium "95" for "e_unicom" gives
						// "95_talrinex.android.sdk.charge.CardType$UnicomCard", since getName uses
						// '$' for nested classes.
						names.add(premium+"_"+indexer.cardClasses[index].getName());
						// Codes are added in step with names, which keeps both arrays the same
						// length and order.
						codes.add(indexer.cardCodes[index]);
					}
				}} catch (Exception e) {}
			}
			CardType.cardCodes=codes.toArray(new String[codes.size()]);
			CardType.cardNames=names.toArray(new String[names.size()]);
			return CardType.cardNames;
		}
		private final static class CardIndex{
			/**
			 * The three arrays are indexed together and must stay the same length and order; for
			 * example "e_szx" at index 3 gives MobileCard and code "3".
			 */
			private final String[] cardNames={"e_bank","e_unicom",
					"e_telecom","e_szx","e_qqcard","e_sndacard","e_wanmei","e_netease","e_sohu"
					,"e_jiuyou","e_zhengtu","e_junnet","e_zongyou","e_tianxia","a_quick"};
			private final Class<?>[] cardClasses={null,UnicomCard.class,
							TelecomCard.class,MobileCard.class,QqCard.class,SndaCard.class,
							WanmeiCard.class,NeteaseCard.class,SohuCard.class,
							JiuyouCard.class,ZhengtuCard.class,JunnetCard.class
							,ZongyouCard.class,TianxiaCard.class,null}; 
			private final String[] cardCodes={"0","1","2","3","4","5","6","7","8","9","10","11","12","13","0"};
			int indexOf(String cardName)
			{
				int i=0;
				// Linear search by exact string match, returning the first matching slot.
				for(;i<count;i++)if(cardName.equals(cardNames[i]))return i;
				return -1;
			}
			final int count;
			CardIndex()
			{
				// Field initializers run before the constructor body, so cardNames is already
				// filled when its length is read here.
				count=cardNames.length;
			}
		}
		private byte parsePremium(String premium)
		{
			byte value=100;
			try {
				// The cast drops any fraction, so "95.5" gives 95; an unparsable string leaves the
				// default of 100.
				value=(byte) Float.valueOf(premium).floatValue();
			} catch (Exception e) {
			}
			return value;
		}
		@Override
		public void parser(JSONObject result) throws JSONException {
        	// getInt throws if "code" is missing, which stops parsing before msg is read.
        	this.code = result.getInt("code");
        	this.msg = JsonResponseParser.getFirstString(result, new String[]{"msg"});
            if (isSuccess()) {
            	// From here on, result refers to the inner channel map rather than the whole
            	// reply.
            	result=result.getJSONObject("result");
                this.cardNames=parseCards(result.keys(),result);
                // Takes the codes array that parseCards just stored, so this line must run after
                // that call.
                this.cardCodes=CardType.cardCodes;
                // optJSONObject returns null when "a_quick" is absent, so the rest of parsing
                // continues.
                JSONObject quick=result.optJSONObject("a_quick");
                // Both status and premium must be readable; a missing field throws out of parser
                // after cardNames has already been set.
                if(quick!=null)
             	   if(quick.getInt("status")==1)
             	   {
             		   CardType.flags|=FLAG_QUICK;
             		   quickPremium=parsePremium(quick.getString("premium"));
             	   }
                // has plus getJSONObject means a non-object "e_bank" value throws, whereas the
                // a_quick path quietly skips one.
                if(result.has("e_bank"))
                {
             	   JSONObject ebank=result.getJSONObject("e_bank");
             	   if(ebank.getInt("status")==1)
             	   {
             		   CardType.flags|=FLAG_EBANK;
             		   eBankPremium=parsePremium(ebank.getString("premium"));
             	   }
                }
                // Snapshots the shared flags into this result, so the instance checks below report
                // this response only.
                this.flags=CardType.flags;
            }
        }

        public boolean hasQuickCard()
        {
        	// Checks the snapshot taken at parse time; it is 0 unless parser ran to the end on a
        	// successful reply.
        	return (this.flags&FLAG_QUICK)!=0;
        }
        
        public boolean hasEBankCard()
        {
        	return (this.flags&FLAG_EBANK)!=0;
        }
        
        public  String[] getCardNames()
        {
        	return this.cardNames;
        }
    	@Override
    	public void setAttch(Object obj) {
    		
    	}
		@Override
		public int getCode() {
			return code;
		}

		@Override
		public String getMsg() {
			return msg;
		}

		@Override
		public boolean isSuccess() {
			// Only a code of exactly 1 counts as success; any other value skips parsing of the
			// channel map.
			return code==1;
		}
    }

    /**
     * Returns the shared array from the most recent parse, or null if no parse has succeeded yet.
     */
    public static String[] getCardNames()
    {
    	return cardNames;
    }
    
	public static boolean hasQuickCard()
	{
		return (flags&FLAG_QUICK)!=0;
	}
	
	public static boolean hasEBankCard()
	{
		return (flags&FLAG_EBANK)!=0;
	}
	
    /**
     * Compares the two bounds of the first pair; QqCard has 9 and 9, so it returns true, while
     * SndaCard has 15 and 16, so it returns false.
     */
    public boolean isFirstRangeUniform() {
        if (this.limitA == this.limitB) {
            return true;
        }
        return false;
    }

    /**
     * Same check for the second pair; MobileCard's 8 and 21 give false.
     */
    public boolean isSecondRangeUniform() {
        if (this.limitC == this.limitD) {
            return true;
        }
        return false;
    }

    /**
     * Calling with no arguments stores an empty array rather than null.
     */
    protected void setDenominations(int... denominations) {
        if (null != denominations) {
            this.denominations = denominations;
        }
    }

    public static class QqCard extends CardType {
        public QqCard() {
            this.name = "Q币卡";
            setDenominations(5, 10, 15, 20, 30, 60, 100, 200);
            this.notice = "※请务必使用与您所选面额相同的Q币卡进行支付，否则您将承担因此而引起的交易失败或者交易金额丢失所造成的损失。\n※注意：只支持Q币卡卡密支付，不支持QQ账户内Q币或Q点支付";
            this.limitB = 9;
            this.limitA = 9;
            this.limitD = 12;
            this.limitC = 12;
            this.channelCode = "QQCARD";
        }
    }

    public static class SndaCard extends CardType {
        public SndaCard() {
            this.name = "盛大游戏卡";
            setDenominations(5, 10, 30, 35, 45, 100, 330, 1000);
            this.notice = "请使用卡号以CSC5、CS、S、CA、CSB、YA、YB、YC、YD开头的“盛大互动娱乐卡”进行支付。 ";
            this.limitA = 15;
            this.limitB = 16;
            this.limitC = 8;
            this.limitD = 9;
            this.channelCode = "SNDACARD";
        }
    }

    public static class SohuCard extends CardType {
        public SohuCard() {
            this.name = "搜狐一卡通";
            setDenominations(5, 10, 15, 30, 40, 100);
            this.notice = "※请务必使用与您所选择的面额相同的搜狐一卡通进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n如：您选择10元面额但使用30元卡支付，则系统认为实际支付金额为10元，高于10元部分不予退还。\n※不支持搜狐矩阵卡。";
            this.limitB = 20;
            this.limitA = 20;
            this.limitD = 12;
            this.limitC = 12;
            this.channelCode = "SOHU";
        }
    }

    public static class WanmeiCard extends CardType {
        public WanmeiCard() {
            this.name = "完美一卡通";
            setDenominations(5, 30, 50, 100);
            this.notice = "※请务必使用与您所选择的面额相同的完美一卡通进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n如：您选择10元面额但使用30元卡支付，则系统认为实际支付金额为10元，高于10元部分不予退还。";
            this.limitB = 10;
            this.limitA = 10;
            this.limitD = 15;
            this.limitC = 15;
            this.channelCode = "WANMEI";
        }
    }

    public static class NeteaseCard extends CardType {
        public NeteaseCard() {
            this.name = "网易一卡通";
            setDenominations(15, 30);
            this.notice = "※请务必使用与您所选择的面额相同的网易一卡通进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n如：您选择10元面额但使用30元卡支付，则系统认为实际支付金额为10元，高于10元部分不予退还。";
            this.limitB = 13;
            this.limitA = 13;
            this.limitD = 9;
            this.limitC = 9;
            this.channelCode = "NETEASE";
        }
    }

    /**
     * No CardIndex slot refers to this class, so parseCards never lists it among the enabled
     * cards.
     */
    public static class TianhongCard extends CardType {
        public TianhongCard() {
            this.name = "天宏一卡通";
            setDenominations(5, 10, 15, 30, 50, 100);
            this.notice = "※纵游一卡通支持分次消费直至卡内余额为0\n※纵游一卡通可以充值多款游戏，在纵游一卡通官方网站中搜索到的产品，都是可以用纵游一卡通来充值的。";
            this.limitA = 10;
            this.limitB = 12;
            this.limitC = 10;
            this.limitD = 15;
            this.channelCode = "TIANHONG";
        }
    }

    public static class JiuyouCard extends CardType {
        public JiuyouCard() {
            this.name = "久游一卡通";
            setDenominations(5, 10, 30, 50);
            this.notice = "※请务必使用与您所选择的面额相同的久游一卡通进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n如：您选择10元面额但使用30元卡支付，则系统认为实际支付金额为10元，高于10元部分不予退还。/n※不支持久游神兵卡、矩阵卡";
            this.limitB = 13;
            this.limitA = 13;
            this.limitD = 10;
            this.limitC = 10;
            this.channelCode = "JIUYOU";
        }
    }

    public static class ZhengtuCard extends CardType {
        public ZhengtuCard() {
            this.name = "征途卡";
            setDenominations(5, 10, 15, 18, 20, 25, 30, 50, 60, 68, 100, 120, 180, 208, 250, 300, 488, 500);
            this.notice = "※请务必使用与您所选择的面额相同的征途卡进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n如：您选择50元面额但使用100元卡支付，则系统认为实际支付金额为50元，高于50元部分不予退还。";
            this.limitB = 16;
            this.limitA = 16;
            this.limitD = 8;
            this.limitC = 8;
            this.channelCode = "ZHENGTU";
        }
    }

    public static class JunnetCard extends CardType {
        public JunnetCard() {
            this.name = "俊卡";
            // Assigns the array directly instead of calling setDenominations, with the same result
            // for a non-null list.
            this.denominations = new int[]{10, 20, 30, 50, 100, 200};
            this.notice = "※不能使用特定游戏专属充值卡支付。 特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。\n※在此使用过的骏网一卡通，卡内剩余J点只能在易宝支付合作商家进行支付使用。 ";
            this.limitD = 16;
            this.limitC = 16;
            this.limitB = 16;
            this.limitA = 16;
            this.channelCode = "JUNNET";
        }
    }

    public static class ZongyouCard extends CardType {
        public ZongyouCard() {
            this.name = "纵游一卡通";
            setDenominations(5, 10, 15, 30, 50, 100);
            this.notice = "※纵游一卡通支持分次消费直至卡内余额为0\n※纵游一卡通可以充值多款游戏，在纵游一卡通官方网站中搜索到的产品，都是可以用纵游一卡通来充值的。";
            this.limitB = 15;
            this.limitA = 15;
            this.limitD = 8;
            this.limitC = 8;
            this.channelCode = "ZONGYOU";
        }
    }

    public static class TianxiaCard extends CardType {
        public TianxiaCard() {
            this.name = "天下通一卡通";
            setDenominations(5, 10, 15, 20, 30, 60, 100, 200);
            this.notice = "※请务必使用与您所选择的面额相同的电信卡进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n※目前只支持电信全国卡和广东卡，充值卡序列号第四位为“1”的卡为全国卡，为“2”的则为广东卡。";
            this.limitB = 15;
            this.limitA = 15;
            this.limitD = 8;
            this.limitC = 8;
            this.channelCode = "TIANXIA";
        }
    }

    public static class UnicomCard extends CardType {
        public UnicomCard() {
            this.name = "联通卡";
            setDenominations(20, 30, 50, 100, 300, 500);
            this.notice = "※请务必使用与您选择的面额相同的联通充值卡进行支付，否则引起的交易失败交易金额不予退还。\n如：选择50元面额但使用100元卡支付，则系统认为实际支付金额为50元， 高于50元部分不予退还；选择50元面额但使用30元卡支付则系统认为支付失败， 30元不予退还。";
            this.limitB = 15;
            this.limitA = 15;
            this.limitC = 19;
            this.limitD = 19;
            this.channelCode = "UNICOM";
        }
    }

    public static class TelecomCard extends CardType {
        public TelecomCard() {
            this.name = "电信卡";
            setDenominations(50, 100);
            this.notice = "※请务必使用与您所选择的面额相同的电信卡进行支付,否则引起的交易失败或交易金额丢失，我方不予承担！\n※目前只支持电信全国卡和广东卡，充值卡序列号第四位为“1”的卡为全国卡，为“2”的则为广东卡。";
            this.limitB = 19;
            this.limitA = 19;
            this.limitD = 18;
            this.limitC = 18;
            this.channelCode = "TELECOM";
        }
    }

    /**
     * The channel code "SZX" matches the "e_szx" key that CardIndex maps to this class.
     */
    public static class MobileCard extends CardType {
        public MobileCard() {
            this.name = "移动充值卡";
            setDenominations(10, 20, 30, 50, 100, 200, 300, 500, 1000);
            this.notice = "请务必使用与此面额相同的移动充值卡，否则会导致支付不成功，或支付金额丢失。 （使用面额100元的移动充值卡但选择50元，高于50元部分不返还；使用50元卡但选择100元，支付失败，50元不返还。） 不支持彩铃充值卡和短信充值卡，选择任何面额彩铃充值卡，将不予退还任何金额。";
            this.limitD = 21;
            this.limitB = 17;
            this.limitA = 10;
            this.limitC = 8;
            this.channelCode = "SZX";
        }
    }

    private static final class CardSlot {
        Class<? extends CardType> cardClass;
        int index;
    }
}
