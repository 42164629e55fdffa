/*
 * Shows the result of pairing two names. Three intent extras supply the names and a precomputed
 * index. The names are drawn side by side in color, and the index picks a heading, a long
 * description and a percentage. initParams reads and trims the extras, then calls
 * updateDescription, which needs pairIndex to be set already. The back image closes the screen
 * through a debounced click listener.
 */
package com.quavatra.yuanfen.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavatra.yuanfen.R;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;

public class NamePairActivity extends BaseActivity {

    /**
     * Each view is bound to its layout id by the ButterKnife annotation, so these ids must exist
     * in activity_pair.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_pair_precent)
    TextView tvPairPrecent;

    /**
     * All three are set once in initParams. pairIndex holds the value of the "strokesDiff" extra
     * and is the only input updateDescription branches on.
     */
    private String girlName, boyName, pairIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pair;
    }

    @Override
    public void initParams() {
        // The extras are read under the exact keys "grilName", "boyName" and "strokesDiff", so the
        // sender must use the same spelling. trim is called directly on each result, so
        // surrounding spaces in the index do not affect the string match later.
        girlName = getIntent().getStringExtra("grilName").trim();
        boyName = getIntent().getStringExtra("boyName").trim();
        pairIndex = getIntent().getStringExtra("strokesDiff").trim();
        // The girl's name is shown in one color, a small gray "VS" in the middle, and the boy's
        // name in another color. The names are inserted straight into the HTML markup.
        tvName.setText(Html.fromHtml("<font color='#FF7F7E'>" + girlName + "</font><font color='#828282'> <small>VS</small> </font><font color='#82B1FF'>" + boyName + "</font>"));
        // This must run after pairIndex is assigned above, because updateDescription reads it.
        updateDescription();
    }

    @Override
    public void initToolbar() {

    }

    /**
     * A chain of exact string comparisons maps index values "0" through "22" to a heading, a body
     * text and a score. Anything else goes to the final branch.
     */
    private void updateDescription() {
        // This is the fallback score. Branches "2", "8", "14", "17", "20" and "21" never reassign
        // it, so, for example, index "8" shows 88.
        String pairText = "88";

        // equals matches the whole string exactly. "5" matches its branch, but "05" or "5.0" falls
        // through to the final else and shows 50.
        if (pairIndex.equals("0")) {
            tvDes.setText("天生一对，佳偶天成");
            // Every body text starts with the same heading shown in tvDes, followed by a newline,
            // so the heading appears twice on screen.
            tvInfo.setText("天生一对，佳偶天成\n你们是如此的匹配，如此和谐，往往是你刚想说“可惜”;他已经开始叹惜。你们性格相合，有共同的爱好，品味一致。就是这么默契，令人们羡慕得不得了。没办法，谁叫你们连姓名的笔画也一样呢。\n");
            pairText = "99";
        } else if (pairIndex.equals("1")) {
            tvDes.setText("有缘无分，两两相忘");
            tvInfo.setText("有缘无分，两两相忘\n你们的感情一般是从学生时代开始的，那青涩的恋爱留给你们酸酸甜甜的味道让你们用一生去怀念彼此，但是你们的爱情却注定了没有结果，你们会试着遗忘对方，开始自己新的生活，但心中那最温柔的角落一直被初恋占据。\n");
            pairText = "77";
        } else if (pairIndex.equals("2")) {
            tvDes.setText("一见钟情，两情相悦");
            // No score is assigned in this branch, so it keeps the default 88.
            tvInfo.setText("一见钟情，两情相悦\n你们在看到对方的第一眼就深深地被吸引，并立刻爱上对方，接着就是干柴烈火般的热。海誓山盟的爱情宣言是你们奉行的金科玉律。她崇拜他，同样她也令他着迷，他们就像磁石与铁一样相互吸引。\n");

        } else if (pairIndex.equals("3")) {
            tvDes.setText("一本好书，只看一半");
            tvInfo.setText("一本好书，只看一半\n你们都是很有内秀的人，也都能看穿人的内心。你们的感情甜美却不持久，当对方不能吸引你时，你会决然地放手。他(她)就像一本小说，你打开了，却没能读完。\n");
            pairText = "77";
        } else if (pairIndex.equals("4")) {
            tvDes.setText("执子之手，与子携老");
            tvInfo.setText("执子之手，与子携老\n你们是众人眼中的神仙眷侣，站在一起怎么看怎么般配，很有传说中的夫妻相。你们之间或许没有惊天地泣鬼神的爱情神话，或许没有刻骨铭心的激情，但是你的之间的温情和默契却能让你们的心越走越近，一起慢慢变老。\n");
            pairText = "99";
        } else if (pairIndex.equals("5")) {
            tvDes.setText("风雨之后，亮丽彩虹");
            tvInfo.setText("风雨之后，亮丽彩虹\n你们都是性情中人，你们都受过感情的伤，你们都一样脆弱而敏感同。同样的经历，同样的伤痛，让你更容易靠近。你们的感情在相互疗伤中一点一点加深，你们的心痊愈了，你们的爱情也圆满了。\n");
            pairText = "90";
        } else if (pairIndex.equals("6")) {
            tvDes.setText("欢喜冤家，分分合合");
            tvInfo.setText("欢喜冤家，分分合合\n你们前世是冤家，今生做情侣，所以就难免有一些不和谐的音符出现来折磨你们的爱情。你们的感情大起大落，分分合合，不过你们最终会修成正果，恩爱到老的。\n");
            pairText = "80";
        } else if (pairIndex.equals("7")) {
            tvDes.setText("知心朋友，心灵相通");
            tvInfo.setText("知心朋友，心灵相通\n你们可以无话不谈，你们可以心有灵犀，但是你们却很难成为情侣。因为你们太熟悉彼此，太了解对方了，所以很难擦出火花。其实你们不用遗憾，人生得一知己足矣，就这样一直做朋友也很不错。\n");

            pairText = "80";
        } else if (pairIndex.equals("8")) {
            tvDes.setText("日久生情，顺理成章");
            tvInfo.setText("日久生情，顺理成章\n你们很可能是在一起工作的同事，你们发展的是办公室爱情。朝九晚五的生活使你们互相产生好感，上下班路上的闲谈增进你们相互了解。你们的手牵在一起是顺理成章的事， 在办公室里偷看一眼心上人也是你们最大的乐趣。\n");
        } else if (pairIndex.equals("9")) {
            tvDes.setText("你喜欢他(她)，他(她)爱别人");
            tvInfo.setText("你喜欢他(她)，他(她)爱别人\n在爱情的舞会上，你来晚了一步，你的心上人已经有了自己的 NO.1 ，两人亲密无间，你已无缝插针。因此注定了你这段感情要深埋在心里，注定你是暗恋了小倒霉蛋。所以赶快清理一下心绪，去属于自己的爱情里做主角吧。\n");
            pairText = "55";
        } else if (pairIndex.equals("10")) {
            tvDes.setText("青梅竹马，两小无猜");
            tvInfo.setText("青梅竹马，两小无猜\n你们的父母就很好的朋友，你们从穿开裆裤时就在一起。一起进幼儿园，一起上小学，一起过家家，一起闯祸后对家长撒谎。你们是长辈默认的娃娃亲，你们是邻居眼中的金童玉女，走到一起是天经地义的事。\n");
            pairText = "90";

        } else if (pairIndex.equals("11")) {
            tvDes.setText("牛郎织女，聚少离多");
            tvInfo.setText("牛郎织女，聚少离多\n你们的爱情基础非常深厚，牢不可破，然而却因为求学或工作的原因，使得你们分隔两地，聚少离多。也许是因为相聚短暂而益显珍贵，而信来往，电话传情给你们平添一份情调。\n");
            pairText = "80";

        } else if (pairIndex.equals("12")) {
            tvDes.setText("浓情蜜意，情手难牵");
            tvInfo.setText("浓情蜜意，情手难牵\n你们真的很合适，总能从对方的一个眼神洞悉心上人心中的一切。但是你们却走不到一起，并不是你们的原因，而是其他的因素，所以你们这段无疾而终的恋情令所有知情者扼腕。\n");

            pairText = "77";
        } else if (pairIndex.equals("13")) {
            tvDes.setText("同床异梦，貌合神离");
            tvInfo.setText("同床异梦，貌合神离\n在外人的眼中你们或许是一对模范夫妻，只有你自己心里明白根本不是那么一回事。你们根本就不了解对方，也不想去了解，各自有各自的圈子，交集很少。长痛不如短痛，还是选择放手吧。\n");
            pairText = "55";
        } else if (pairIndex.equals("14")) {
            tvDes.setText("相约黄昏，共赏夕阳");
            tvInfo.setText("相约黄昏，共赏夕阳\n你们或许因为年少轻狂，或许月老作弄，你们错过了年轻时激扬的热情。当你们的缘分到来的时候，你们已经经历了大半辈子的沧桑。好不容易结合的你们会更加珍惜、享受这迟来的爱。\n");

        } else if (pairIndex.equals("15")) {
            tvDes.setText("水深火热，水火相容");
            tvInfo.setText("水深火热，水火相容\n谁水火不相容的，你们就相处得不错。你们一个似水，平和，内敛。一个如火，热情，洒脱。两个性情迥异的人一样可以找到共同点，一样可以谱写爱曲。\n");
            pairText = "80";

        } else if (pairIndex.equals("16")) {
            tvDes.setText("缘分天定，破镜重圆");
            tvInfo.setText("缘分天定，破镜重圆\n你们真是一对打不散的鸳鸯，情投意合，相互吸引。但是或话由于你们都太花心，都想有更多的选择，所以你们的罗曼史都很丰富。但是经历过后都会回头看到彼此，做出最正确的选择。\n");
            pairText = "90";

        } else if (pairIndex.equals("17")) {
            tvDes.setText("悠悠岁月，爱情长跑");
            tvInfo.setText("悠悠岁月，爱情长跑\n你们爱情的战线拉得很长，或许三五年，或许十几年。但是结果是令人满意的，爱与被爱的人最后都会死心塌地。\n");

        } else if (pairIndex.equals("18")) {
            tvDes.setText("单恋一枝花");
            tvInfo.setText("单恋一枝花\n你的爱情也是从暗恋开始的，不过你会让他(她)上你。或许很曲折，会受伤，但你一直执着。朋友劝你天涯处处有芳草，你却单恋一枝花。\n");

            pairText = "55";
        } else if (pairIndex.equals("19")) {
            tvDes.setText("一眼万年，相思连连");
            tvInfo.setText("一眼万年，相思连连\n你们可能是被现实分开的情侣，你们可能是在有归宿后相见。你们相爱，却不能在一起，只能遥远地思念。\n");

            pairText = "66";
        } else if (pairIndex.equals("20")) {
            tvDes.setText("顺其自然，水到渠成");
            tvInfo.setText("顺其自然，水到渠成\n如果问你们是谁先追的谁，是谁主动，你们回答不出来，因为你们的爱情在不知不觉中就来了，你们只不过是顺其自然地携起手。\n");

        } else if (pairIndex.equals("21")) {
            tvDes.setText("爱是永恒，平淡是真");
            tvInfo.setText("爱是永恒，平淡是真\n你们可能是经人介绍的，你们可能没有经过热就。但是你们感情却很真实，与其你们的爱情平淡，不如说你们是大爱无声。\n");

        } else if (pairIndex.equals("22")) {
            tvDes.setText("丑小鸭，白天鹅");
            tvInfo.setText("丑小鸭，白天鹅\n你们的差距很大，你们的结合完全打破了门当户对的传说。但是不管别人怎么看，你们就是这么恩爱。白天鹅怎么会爱上丑小鸭，只有他们自己清楚。\n");
            pairText = "90";

        } else {
            // Any index outside "0" through "22" ends up here. That includes non-numeric text and
            // values like "23".
            tvDes.setText("远在天边，遥遥相望");
            tvInfo.setText("远在天边，遥遥相望\n温温独游迹，遥遥相望情，他的世界没有她,她的世界也没有他,停留在遥遥相望中任感情踟躇。\n");
            // This is the only branch that sets 50.
            pairText = "50";
        }

        // The score view is written once, after the chain, so every branch updates it, including
        // those that keep the default.
        tvPairPrecent.setText(pairText);
    }

    @Override
    public void setListeners() {
        // Clicks reach onDebouncedClick rather than onClick. Filtering of repeated taps is left to
        // DebouncedClickListener.
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // finish closes this activity, which returns the user to the previous screen on
                // the back stack.
                finish();
            }
        });
    }
}
